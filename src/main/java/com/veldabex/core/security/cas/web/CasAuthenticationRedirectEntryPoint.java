/*
 * Builds the CAS service URL so that it names the page the user asked for, letting login return
 * there. It takes the configured service address and adds the request path inside the context,
 * with its query, URL-encoded as the Spring target parameter. When the request sets
 * useDefaultTargetUrl=true, or no service is configured, the superclass URL is used.
 * createRedirectUrl only defers to the superclass.
 */
package com.veldabex.core.security.cas.web;

import com.ixletia.utils.reflect.ReflectionUtils;
import com.cosim.core.web.util.RequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.jasig.cas.client.util.CommonUtils;
import org.springframework.security.cas.web.CasAuthenticationEntryPoint;
import org.springframework.security.web.authentication.AbstractAuthenticationTargetUrlRequestHandler;

/**
 * 重写CAS登陆url，使之能在登陆成功后跳转的用户访问的url
 *
 */
public class CasAuthenticationRedirectEntryPoint extends CasAuthenticationEntryPoint{
	/** 最初配置的service地址 **/
	private String serviceUrlBak = null;
	public String createServiceUrl(HttpServletRequest request, HttpServletResponse response) {
		boolean userDefaultTargetUrl=RequestUtil.getBoolean(request, "useDefaultTargetUrl",false);
		if(userDefaultTargetUrl) return super.createServiceUrl(request, response);
		// The configured service is read on the first call and kept for all later calls.
		if(serviceUrlBak==null)serviceUrlBak = this.getServiceProperties().getService();
		if (serviceUrlBak != null) {
			String ctx = request.getContextPath();
			String queryString = request.getQueryString();
			String requestURI = request.getRequestURI();
			// Cuts the context path, e.g. context "/app" and URI "/app/user/list" give
			// "/user/list"; with query "a=1" the encoded target is "/user/list?a=1".
			requestURI = requestURI.substring(requestURI.indexOf(ctx)+ ctx.length(), requestURI.length());
			String serviceUrl = "";
			// A request for the bare context root adds no target parameter.
			if (requestURI.length() > 0) {
				String target = requestURI;
				if (StringUtils.isNotBlank(queryString)) {
					target += "?" + queryString;
				}
				serviceUrl = "?" + AbstractAuthenticationTargetUrlRequestHandler.DEFAULT_TARGET_PARAMETER;
				serviceUrl += "=" + encodeTarget(target);
			}
			// Reads the superclass's private encodeServiceUrlWithSessionId field by reflection; a
			// null value counts as true.
			Object encodeWithSessionId = ReflectionUtils.getFieldValue(this, "encodeServiceUrlWithSessionId");
			boolean encode = encodeWithSessionId == null || Boolean.TRUE.equals(encodeWithSessionId);
			return CommonUtils.constructServiceUrl(null, response, serviceUrlBak + serviceUrl, null,
					this.getServiceProperties().getArtifactParameter(), encode);
		}
		return super.createServiceUrl(request, response);
	}
	private static String encodeTarget(String target) {
		try {
			return URLEncoder.encode(target, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// The JVM must support UTF-8, so this path is not expected to run.
			throw new IllegalStateException(e);
		}
	}
	public String createRedirectUrl(String serviceUrl) {
		return super.createRedirectUrl(serviceUrl);
	}
}
