/*
 * A filter for requests with no authentication in the Spring security context: it asks the CAS
 * server whether the browser is already signed in. On a pool thread it builds the CAS login URL
 * through the CasAuthenticationRedirectEntryPoint bean, posts to it with the request's cookies,
 * and takes a Location header in the reply as the place to send the browser. The request thread
 * waits at most tryMaxTime seconds. Timeouts, errors or a reply with no Location header let the
 * request go on down the chain. Requests that already carry an authentication pass straight
 * through.
 */
package com.veldabex.core.security.cas.web;

import com.cosim.core.util.AppUtil;
import com.cosim.core.web.util.RequestUtil;

import java.io.IOException;
import java.util.Enumeration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.junit.Test;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class CasRememberMeFilter implements Filter {

	private String CAS_TICKET_COOKIE = "CASTGC";
	private String SSO_CHECK = "go_sso_check";

	/**
	 * Seconds; multiplied by 1000 for both the future wait and the HTTP connect and socket
	 * timeouts.
	 */
	private int tryMaxTime = 3;

	/** 尝试CAS验证的最长时间 ,默认是3秒 */
	public void setTryMaxTime(int tryMaxTime) {
		this.tryMaxTime = tryMaxTime;
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,ServletException {

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		Authentication auth = SecurityContextHolder.getContext().getAuthentication();

		if (auth == null) {
			RequestUtil.getInt(req, SSO_CHECK, 0);
			System.out.println("启动CasRemberMeFilter,去Cas服务器认证");

			// Blocks this request thread for up to tryMaxTime seconds.
			String location = this.tryGetValidTicketLocation(req,res);
			if (location != null) {		//如果找到了定向地址，说明CAS已经认证成功
				res.sendRedirect(location);
				return;
			}
			chain.doFilter(request, response);
			return;
		}

		chain.doFilter(request, response);
	}

	public String getCasCooikeValue(HttpServletRequest request) {
		String strCookie="";
		// Rebuilds a Cookie header from the parsed cookies, e.g. cookies a and b give "a=1;b=2"
		// once the trailing semicolon is cut. It is called only when the request has a Cookie
		// header.
		for(Cookie cookie : request.getCookies()){
			strCookie+=cookie.getName()+"="+cookie.getValue()+";";
			
		}
		if(strCookie.length()!=0){
			strCookie=strCookie.substring(0, strCookie.length()-1);
		}
		return strCookie;
	}

	public String getValidTicketLocation(HttpServletRequest request,HttpServletResponse response) {
		// Uses the same entry point as a normal login, so the service URL carries the same target
		// parameter.
		CasAuthenticationRedirectEntryPoint casEntryPoint = AppUtil.getBean(CasAuthenticationRedirectEntryPoint.class);
		
		String urlEncodedService = casEntryPoint.createServiceUrl(request,response);
		String redirectUrl = casEntryPoint.createRedirectUrl(urlEncodedService);
		try {
			HttpClientBuilder httpClientBuilder = HttpClientBuilder.create();
			// The call gives up after tryMaxTime seconds, as tryGetValidTicketLocation does.
			httpClientBuilder.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(1000 * tryMaxTime).setSocketTimeout(1000 * tryMaxTime).build());
			CloseableHttpClient closeableHttpClient = httpClientBuilder.build();
			HttpPost httpPost = new HttpPost(redirectUrl);
			Enumeration<String> enu = request.getHeaderNames();
            while(enu.hasMoreElements()){
                String name =  enu.nextElement();
                // Header names are compared case-insensitively; requests without cookies are
                // posted with no Cookie header.
                if (name.equalsIgnoreCase("Cookie")) httpPost.setHeader("Cookie", getCasCooikeValue(request));
            }
			try {
				HttpResponse httpRespose = closeableHttpClient.execute(httpPost);
				Header[] heads = httpRespose.getAllHeaders();
				// The first header named exactly Location is returned; without one the result is
				// null, which the filter treats as not signed in.
				for (Header h : heads) {
					if (h.getName().equals("Location"))
						return h.getValue();
				}
				return null;
			} finally {
				// The client is closed whether or not a header was found.
				closeableHttpClient.close();
			}
		} catch (ClientProtocolException e) {
			// Failures are printed and turned into null, so the filter falls back to the normal
			// chain.
			System.out.println("Cas服务验证失败"+e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("Cas服务验证失败"+e.getMessage());
			return null;
		}
	}

	public String tryGetValidTicketLocation(HttpServletRequest request,HttpServletResponse response) {
		String ticket = null;
		// A new one-thread pool is made for each request and shut down in the finally block.
		ExecutorService exec = Executors.newFixedThreadPool(1);
		try {
			Future<String> future = exec.submit(new CasCallable(request,response));
			// seconds to milliseconds
			ticket = future.get(1000 * tryMaxTime, TimeUnit.MILLISECONDS);
		} catch (TimeoutException ex) {
			return null;
		} catch (Exception e) {
			// Execution errors and interrupts are handled like a timeout: the filter continues
			// without redirecting.
			return null;
		} finally {
			// Interrupts a call that is still running; the client's own time limit ends its wait.
			exec.shutdownNow();
		}
		return ticket;
	}

	@Override
	public void destroy() {
	}

	/**
	 * Runs getValidTicketLocation on the pool thread with the same request and response objects
	 * that the request thread holds while it waits.
	 */
	private class CasCallable implements Callable<String> {
		private HttpServletRequest request;
		private HttpServletResponse response;
		public CasCallable(HttpServletRequest request,HttpServletResponse response) {
			this.request=request;
			this.response=response;
		}
		@Override
		public String call() throws Exception {
			return CasRememberMeFilter.this.getValidTicketLocation(request,response);
		}
	}

	@Test
	public void testCasTimeOut() {
		ExecutorService exec = Executors.newFixedThreadPool(1);
		try {
			Callable<String> call = new Callable<String>() {
				@Override
				public String call() throws Exception {
					System.out.println("==========");
					Thread.sleep(3000);
					return "5555555";
				}
			};
			Future<String> future = exec.submit(call);
			String str = future.get(5000, TimeUnit.MILLISECONDS);
			System.out.println(str);
		} catch (TimeoutException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 关闭线程池
		exec.shutdown();
	}
}
