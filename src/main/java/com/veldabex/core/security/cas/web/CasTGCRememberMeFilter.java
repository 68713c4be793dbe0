/*
 * A filter for anonymous users who carry a CASTGC cookie. It decides whether they must be sent
 * through CAS login again by throwing AccessDeniedException, which Spring Security's exception
 * handling answers with its login entry point. Otherwise the request continues. With
 * alwaysUseTicket true, the default, that decision is always yes and CAS is not contacted. When it
 * is false, the filter posts to the CAS login URL built from loginUrl and serviceProperties and
 * looks for a location header naming a ticket. serviceProperties and loginUrl must be set before a
 * request reaches that path.
 */
package com.veldabex.core.security.cas.web;

import com.cosim.core.web.util.CookieUitl;
import com.cosim.core.web.util.RequestUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.jasig.cas.client.util.CommonUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.AbstractAuthenticationTargetUrlRequestHandler;

public class CasTGCRememberMeFilter implements Filter{

	private ServiceProperties serviceProperties;
	private String loginUrl;
	/**
	 * Can be preset through its setter; otherwise the first createServiceUrl call fills it from
	 * serviceProperties and keeps it.
	 */
	private String serviceUrlBak;
	private boolean alwaysUseTicket=true;		//总是尝试去CAS服务器请求认证
	
	public ServiceProperties getServiceProperties() {
		return serviceProperties;
	}

	public void setServiceProperties(ServiceProperties serviceProperties) {
		this.serviceProperties = serviceProperties;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getServiceUrlBak() {
		return serviceUrlBak;
	}

	public void setServiceUrlBak(String serviceUrlBak) {
		this.serviceUrlBak = serviceUrlBak;
	}

	public boolean isAlwaysUseTicket() {
		return alwaysUseTicket;
	}

	public void setAlwaysUseTicket(boolean alwaysUseTicket) {
		this.alwaysUseTicket = alwaysUseTicket;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,FilterChain chain) throws IOException,ServletException {
		HttpServletRequest req =(HttpServletRequest) request;
		HttpServletResponse res =(HttpServletResponse) response;
		
		Authentication auth=SecurityContextHolder.getContext().getAuthentication();
		// A null authentication or a logged-in user skips the check; only anonymous tokens are
		// examined.
		if(auth!=null && auth instanceof AnonymousAuthenticationToken){		//当前用户为匿名用户并且含有CASTGC  则去CAS上请求用户是否有权限
			if(CookieUitl.isExistByName("CASTGC", req)){
				System.out.println("启动CasTGCRemberMeFilter,尝试用Cookie去请求Cas认证");
				if(this.tryValidTicket(request, response)){
					throw new AccessDeniedException("匿名用户带有CASCGT的Cookie的必须重新获得CAS服务器验证后才能访问");//如果为true会重新发出一次登陆请求
				}else{
					chain.doFilter(request, response);
					return;
				}
			}
			
		}
		chain.doFilter(request, response);
	}
	
	public boolean tryValidTicket(ServletRequest request, ServletResponse response){
		// With the default true, every anonymous request with the cookie is denied and sent to
		// login again.
		if(alwaysUseTicket) return true;
		
		HttpServletRequest req =(HttpServletRequest) request;
		HttpServletResponse res =(HttpServletResponse) response;
		String urlEncodedService=this.createServiceUrl(req,res);
		String redirectUrl=this.createRedirectUrl(urlEncodedService);
		HttpClient httpCLient=new DefaultHttpClient();
		HttpPost httpPost=new HttpPost(redirectUrl);
		try {
			HttpResponse response1=httpCLient.execute(httpPost);
			Header[] heads=response1.getAllHeaders();
			for(Header h : heads){
				// Only a header named "location" whose value contains "ticket" counts, meaning CAS
				// sent the browser back with a service ticket.
				if(h.getName().equals("location") && h.getValue().indexOf("ticket")!=-1){	//如果能够地址跳转过去 说明已经登陆成功
					return true;
				}
			}
			return false;
		} catch (ClientProtocolException e) {
			// Connection or protocol errors count as "not signed in", so the request goes on down
			// the chain.
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The connection manager is shut down after each check, since a new client is made per
			// call.
			httpCLient.getConnectionManager().shutdown();
		}
		
	}
	
	protected String createServiceUrl(HttpServletRequest request,HttpServletResponse response) {
		boolean userDefaultTargetUrl=RequestUtil.getBoolean(request, "useDefaultTargetUrl",false);
		// A request parameter useDefaultTargetUrl=true gives the plain service URL with no target
		// page.
		if(userDefaultTargetUrl) return  this.createCommonServiceUrl(request,response);
		if(serviceUrlBak==null)serviceUrlBak = this.getServiceProperties().getService();
		if (serviceUrlBak != null) {
			String ctx = request.getContextPath();
			String queryString = request.getQueryString();
			String requestURI = request.getRequestURI();
			// Strips the context path, e.g. "/app/order/view" with context "/app" and query "id=5"
			// gives the encoded target "/order/view?id=5".
			requestURI = requestURI.substring(requestURI.indexOf(ctx)+ ctx.length(), requestURI.length());
			String serviceUrl = "";
			if (requestURI.length() > 0) {
				String target = requestURI;
				if (StringUtils.isNotBlank(queryString)) {
					target += "?" + queryString;
				}
				serviceUrl = "?" + AbstractAuthenticationTargetUrlRequestHandler.DEFAULT_TARGET_PARAMETER;
				serviceUrl += "=" + encodeTarget(target);
			}
			// Unlike the entry point, URL encoding with the session id is always requested here.
			return CommonUtils.constructServiceUrl(null, response, serviceUrlBak + serviceUrl, null,this.serviceProperties.getArtifactParameter(), true);
		}
		return this.createCommonServiceUrl(request,response);
	}
	private static String encodeTarget(String target) {
		try {
			return URLEncoder.encode(target, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	protected String createCommonServiceUrl(HttpServletRequest request,HttpServletResponse response){
		return CommonUtils.constructServiceUrl(null, response, this.serviceProperties.getService(), null,this.serviceProperties.getArtifactParameter(), true);
	}
	
	protected String createRedirectUrl(String serviceUrl) {
		// The gateway flag is passed as false; renew follows serviceProperties.isSendRenew().
		return CommonUtils.constructRedirectUrl(loginUrl, this.serviceProperties.getServiceParameter(), serviceUrl, this.serviceProperties.isSendRenew(), false);
	}

	@Override
	public void destroy() {
		
	}

}
