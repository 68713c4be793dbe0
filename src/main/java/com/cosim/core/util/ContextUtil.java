/*
 * Reads the logged-in user from the Spring Security context and derives the tenant's organization
 * info from it, caching that info in the HTTP session under CURRENT_ORG_INFO.
 * getCurrentOrgInfoFromSession builds on getCurrentTenantId, which builds on getCurrentUser. No
 * user therefore means no tenant id and no org info.
 */
package com.cosim.core.util;

import com.cosim.platform.auth.ISysUser;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.model.system.SysUser;
import com.cosim.platform.service.system.SysOrgInfoService;

import javax.servlet.http.HttpSession;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 取得当前登录用户及其企业信息
 */
public class ContextUtil {
	public static final String CURRENT_ORG_INFO = "CURRENT_ORG_INFO";

	/** 当前登录用户，未登录时为null */
	public static ISysUser getCurrentUser() {
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();
		if (auth != null && auth.getPrincipal() instanceof ISysUser) {
			return (ISysUser) auth.getPrincipal();
		}
		return null;
	}

	/** 当前用户所属企业ID */
	public static Long getCurrentTenantId() {
		// Requires the principal to be a SysUser rather than just any ISysUser, or the cast throws
		// ClassCastException.
		SysUser user = (SysUser) getCurrentUser();
		return user == null ? null : user.getOrgId();
	}

	/** 当前用户的企业信息，保存在session中，session中没有时按企业ID读取 */
	public static SysOrgInfo getCurrentOrgInfoFromSession() {
		Long orgId = getCurrentTenantId();
		if (orgId == null) {
			return null;
		}
		HttpSession session = null;
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Outside a servlet request session stays null, so the info is read from the database on
		// every call and nothing is cached.
		if (attributes instanceof ServletRequestAttributes) {
			session = ((ServletRequestAttributes) attributes).getRequest().getSession();
		}
		SysOrgInfo sysOrgInfo = session == null ? null : (SysOrgInfo) session.getAttribute(CURRENT_ORG_INFO);
		if (sysOrgInfo == null) {
			// The service is fetched through AppUtil because this static class has no injected
			// beans.
			sysOrgInfo = AppUtil.getBean(SysOrgInfoService.class).getById(orgId);
			if (session != null) {
				session.setAttribute(CURRENT_ORG_INFO, sysOrgInfo);
			}
		}
		return sysOrgInfo;
	}
}
