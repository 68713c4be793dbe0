/*
 * Manages users over SysUserDao and loads login users by account for Spring Security.
 * registerSysOrg creates a tenant in a fixed order: its SysOrgInfo, then a SysOrg sharing the same
 * generated id, then one user for each ACCOUNTS entry, all with one password. getFlagLogoByCountry
 * reads the dictionary table through JdbcTemplate rather than MyBatis.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.SysUserDao;
import com.cosim.platform.model.system.SysOrg;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.model.system.SysUser;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;
import com.cosim.core.util.UniqueIdUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * 系统用户，同时按帐号为Spring Security加载登录用户
 */
@Service
public class SysUserService extends BaseService<SysUser> implements UserDetailsService {
	/** 企业注册时创建的帐号：企业管理员、安全管理员、审计管理员 */
	private static final String[][] ACCOUNTS = { { "system", "企业管理员" }, { "secuadmin", "安全管理员" }, { "authadmin", "审计管理员" } };

	@Resource
	private SysUserDao dao;
	@Resource
	private SysOrgInfoService sysOrgInfoService;
	@Resource
	private SysOrgService sysOrgService;
	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	protected IEntityDao<SysUser, Long> getEntityDao() {
		return dao;
	}

	/** 按国家名称取得国旗图标 */
	public String getFlagLogoByCountry(String country) {
		// queryForList returns an empty list when no row matches, so an unknown country gives
		// null; when several rows match, the first one is used.
		List<String> logos = jdbcTemplate.queryForList("select itemValue from sys_dic where itemKey='country' and itemName=?", String.class, country);
		return logos.isEmpty() ? null : logos.get(0);
	}

	/**
	 * 注册企业：保存企业信息，创建其组织及三个管理员帐号（帐号为企业编号_简称），
	 * 返回"sysOrgInfo"及企业管理员"sysUser"
	 */
	public Map<String, Object> registerSysOrg(SysOrgInfo sysOrgInfo, String password) {
		// One id serves as the SysOrgInfo id, the SysOrg id, the org code, and each user's orgId
		// and orgSn, which keeps the tables linked by that value.
		Long orgId = UniqueIdUtil.genId();
		sysOrgInfo.setSysOrgInfoId(orgId);
		if (sysOrgInfo.getState() == null) {
			sysOrgInfo.setState((short) 0);
		}
		if (sysOrgInfo.getRegistertime() == null) {
			sysOrgInfo.setRegistertime(new Date());
		}
		sysOrgInfoService.add(sysOrgInfo);
		SysOrg sysOrg = new SysOrg();
		sysOrg.setOrgId(orgId);
		sysOrg.setOrgName(sysOrgInfo.getName());
		sysOrg.setOrgCode(orgId.toString());
		sysOrgService.add(sysOrg);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sysOrgInfo", sysOrgInfo);
		// Each ACCOUNTS row supplies shortAccount and fullname; for org id 5000 the accounts are
		// 5000_system, 5000_secuadmin and 5000_authadmin.
		for (String[] account : ACCOUNTS) {
			SysUser sysUser = new SysUser();
			sysUser.setUserId(UniqueIdUtil.genId());
			sysUser.setAccount(orgId + "_" + account[0]);
			sysUser.setShortAccount(account[0]);
			sysUser.setFullname(account[1]);
			sysUser.setPassword(password);
			sysUser.setOrgId(orgId);
			sysUser.setOrgSn(orgId);
			sysUser.setSecurityLevel(21);
			dao.add(sysUser);
			// Only the first account created, the system one, goes into the result as sysUser.
			if (!map.containsKey("sysUser")) {
				map.put("sysUser", sysUser);
			}
		}
		return map;
	}

	public UserDetails loadUserByUsername(String account) throws UsernameNotFoundException {
		SysUser sysUser = dao.getByAccount(account);
		// getByAccount gives null for an unknown account, and that null becomes the
		// UsernameNotFoundException Spring Security expects.
		if (sysUser == null) {
			throw new UsernameNotFoundException("用户不存在:" + account);
		}
		return sysUser;
	}
}
