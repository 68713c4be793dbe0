/*
 * Spring Security user details extended with a user id, an org serial and a full name.
 */
package com.cosim.platform.auth;

import org.springframework.security.core.userdetails.UserDetails;

/**
 * 登录用户，即Spring Security中的用户主体
 */
public interface ISysUser extends UserDetails {
	Long getUserId();

	Long getOrgSn();

	String getFullname();
}
