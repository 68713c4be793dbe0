/*
 * Plain bean for a user that is also the Spring Security principal: getUsername returns the
 * account, no authorities are granted, and the expiry, lock and enabled checks all pass.
 * registerSysOrg creates accounts named orgId_shortAccount. ContextUtil reads orgId as the tenant
 * id.
 */
package com.cosim.platform.model.system;

import com.cosim.platform.auth.ISysUser;
import java.util.Collection;
import java.util.Collections;
import org.springframework.security.core.GrantedAuthority;

/**
 * 系统用户，对应表sys_user；登录名为account
 */
public class SysUser implements ISysUser {
	protected Long userId;
	protected String account;
	protected String shortAccount;
	protected String fullname;
	/**
	 * getPassword hands this value to Spring Security exactly as stored.
	 */
	protected String password;
	protected Long orgId;
	protected Long orgSn;
	protected Integer securityLevel;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getShortAccount() {
		return shortAccount;
	}

	public void setShortAccount(String shortAccount) {
		this.shortAccount = shortAccount;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public Long getOrgSn() {
		return orgSn;
	}

	public void setOrgSn(Long orgSn) {
		this.orgSn = orgSn;
	}

	public Integer getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(Integer securityLevel) {
		this.securityLevel = securityLevel;
	}


	public Collection<GrantedAuthority> getAuthorities() {
		// Returns an immutable empty list, so callers cannot add authorities to it.
		return Collections.emptyList();
	}

	public boolean isAccountNonExpired() {
		return true;
	}

	public boolean isAccountNonLocked() {
		return true;
	}

	public boolean isCredentialsNonExpired() {
		return true;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Login uses the full account, such as 5000_system, which is also the key loadUserByUsername
	 * looks up.
	 */
	public String getUsername() {
		return account;
	}
}
