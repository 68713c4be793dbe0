/*
 * Integration tests for CAS single sign-on driven through the Spring Security beans loaded from
 * app-security.xml, with a CAS server started in-process on port 18181 for the whole class by
 * reflection. The static initializer sets the cas.server property as soon as the class is
 * initialized, ahead of the @BeforeClass method. Tests cover the entry point's redirect to the CAS
 * login, ticket validation in casFilter, CasRememberMeFilter redirecting when a CASTGC cookie is
 * present, and CasTGCRememberMeFilter with an anonymous user. Each test gets a fresh
 * MockHttpSession, and the @After method clears the thread's SecurityContext so authentications do
 * not leak between tests.
 */
package com.veldabex.core.security.cas.web;

import static org.junit.Assert.*;

import com.cosim.platform.model.system.SysUser;
import com.sun.net.httpserver.HttpServer;
import com.veldabex.core.test.BaseSpringTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.servlet.Filter;
import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;

/** CAS sign-on through the beans of app-security.xml, against the in-process CAS stand-in. */
@ContextConfiguration("classpath:conf/app-security.xml")
public class CasSignOnTest extends BaseSpringTest {
	/**
	 * PAGE is the page first asked for, with its query; SVC is the service URL that the CAS server
	 * sends the ticket back to.
	 */
	static final String CAS = "http://localhost:18181/cas", SVC = "http://localhost:8080/j_spring_cas_security_check",
			PAGE = "/cloud/tenant/tenant/list.ht?a=1";
	static {
		System.setProperty("cas.server", CAS);
	}
	static HttpServer cas;

	@BeforeClass
	public static void up() throws Exception {
		// CasServer is in the default package, which a named package cannot import
		cas = (HttpServer) Class.forName("CasServer").getMethod("start", int.class).invoke(null, 18181);
	}

	@AfterClass
	public static void down() {
		// Zero means no waiting for exchanges still in progress.
		cas.stop(0);
	}

	@After
	public void clear() {
		SecurityContextHolder.clearContext();
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** Signs in as system at the stand-in; returns the Location (service given) or the CASTGC value. */
	static String casLogin(String service) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(CAS + "/login?username=system"
				+ (service == null ? "" : "&service=" + enc(service))).openConnection();
		// Redirects are not followed so that the redirect's Location, which carries the service
		// ticket, can be read here.
		c.setInstanceFollowRedirects(false);
		// Only sends the request; the status value itself is not needed.
		c.getResponseCode();
		// Without a service the regex keeps the cookie value between = and the first semicolon, so
		// CASTGC=abc; HttpOnly gives abc.
		return service != null ? c.getHeaderField("Location")
				: c.getHeaderField("Set-Cookie").replaceAll("^CASTGC=([^;]*).*$", "$1");
	}

	/**
	 * A given TGC goes both into the cookie array and into a raw Cookie header, so it is visible
	 * through getCookies and through the header alike.
	 */
	static MockHttpServletRequest get(String uri, String query, String tgc) {
		MockHttpServletRequest r = new MockHttpServletRequest("GET", uri);
		r.setServletPath(uri);
		r.setQueryString(query);
		if (tgc != null) {
			r.setCookies(new Cookie("CASTGC", tgc));
			r.addHeader("Cookie", "CASTGC=" + tgc);
		}
		return r;
	}

	MockHttpSession session = new MockHttpSession();

	/**
	 * Reuses the session field so that signIn can afterwards read the last username stored in it.
	 */
	MockHttpServletResponse check(String ticket) throws Exception {
		MockHttpServletRequest r = get("/j_spring_cas_security_check", null, null);
		r.setSession(session);
		r.addParameter("ticket", ticket);
		r.addParameter("spring-security-redirect", PAGE);
		MockHttpServletResponse res = new MockHttpServletResponse();
		ctx.getBean("casFilter", Filter.class).doFilter(r, res, new MockFilterChain());
		return res;
	}

	@Test
	public void signIn() throws Exception {
		MockHttpServletRequest r = get("/cloud/tenant/tenant/list.ht", "a=1", null);
		MockHttpServletResponse res = new MockHttpServletResponse();
		// With no authentication exception, the entry point redirects to the CAS login, whose
		// service is SVC carrying the original path and query as spring-security-redirect,
		// URL-encoded a second time inside the login URL.
		ctx.getBean(CasAuthenticationRedirectEntryPoint.class).commence(r, res, null);
		String service = SVC + "?spring-security-redirect=" + enc(PAGE);
		assertEquals(CAS + "/login?service=" + enc(service), res.getRedirectedUrl());

		String loc = casLogin(service);
		// 7 is the length of ticket=, so the substring is everything after it; a valid ticket
		// makes casFilter redirect to PAGE and put the user in the SecurityContext.
		assertEquals(PAGE, check(loc.substring(loc.indexOf("ticket=") + 7)).getRedirectedUrl());
		Authentication a = SecurityContextHolder.getContext().getAuthentication();
		assertEquals("system", ((SysUser) a.getPrincipal()).getUsername());
		assertTrue(a.isAuthenticated());
		assertEquals("system", session.getAttribute("SPRING_SECURITY_LAST_USERNAME"));
	}

	@Test
	public void useDefaultTargetUrl() throws Exception {
		MockHttpServletRequest r = get("/cloud/tenant/tenant/list.ht", "useDefaultTargetUrl=true", null);
		// The parameter is added as well because MockHttpServletRequest does not derive parameters
		// from the query string.
		r.addParameter("useDefaultTargetUrl", "true");
		MockHttpServletResponse res = new MockHttpServletResponse();
		ctx.getBean(CasAuthenticationRedirectEntryPoint.class).commence(r, res, null);
		assertEquals(CAS + "/login?service=" + enc(SVC), res.getRedirectedUrl());
	}

	@Test
	public void badTicketRefused() throws Exception {
		// An unknown ticket gets a 401 status and leaves no Authentication behind.
		assertEquals(401, check("ST-bad").getStatus());
		assertNull(SecurityContextHolder.getContext().getAuthentication());
	}

	@Test
	public void rememberMeRedirectsWithTicket() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		// casLogin(null) yields a real TGT from the server, which the filter turns into a fresh
		// service ticket appended to the redirect; chain.getRequest() staying null shows the chain
		// was not continued.
		ctx.getBean(CasRememberMeFilter.class).doFilter(get("/cloud/tenant/tenant/list.ht", "a=1", casLogin(null)), res, chain);
		assertTrue(res.getRedirectedUrl(), res.getRedirectedUrl().startsWith(SVC + "?spring-security-redirect=" + enc(PAGE) + "&ticket=ST-"));
		assertNull(chain.getRequest());
	}

	@Test
	public void rememberMeWithoutCookieGoesOn() throws Exception {
		MockHttpServletResponse res = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		// Without the cookie the filter passes the request on down the chain and sends no
		// redirect.
		ctx.getBean(CasRememberMeFilter.class).doFilter(get("/cloud/tenant/tenant/list.ht", null, null), res, chain);
		assertNotNull(chain.getRequest());
		assertNull(res.getRedirectedUrl());
	}

	@Test(expected = AccessDeniedException.class)
	public void anonymousWithTgcMustSignInAgain() throws Exception {
		anonymous();
		// An anonymous user presenting a CASTGC cookie must end in AccessDeniedException from this
		// filter.
		tgcFilter().doFilter(get("/cloud/tenant/tenant/list.ht", null, "TGT-x"), new MockHttpServletResponse(), new MockFilterChain());
	}

	@Test
	public void tgcAskingCasWithoutTicketGoesOn() throws Exception {
		anonymous();
		MockFilterChain chain = new MockFilterChain();
		// The setting stays on the bean fetched from the context, so the finally block restores
		// true before any other test reuses it.
		tgcFilter().setAlwaysUseTicket(false);
		try {
			tgcFilter().doFilter(get("/cloud/tenant/tenant/list.ht", null, "TGT-unknown"), new MockHttpServletResponse(), chain);
		} finally {
			tgcFilter().setAlwaysUseTicket(true);
		}
		assertNotNull(chain.getRequest());
	}

	CasTGCRememberMeFilter tgcFilter() {
		return ctx.getBean("casTGCRememberMeFilter", CasTGCRememberMeFilter.class);
	}

	/**
	 * Sets the anonymous state that the TGC filter tests start from; clear() removes it
	 * afterwards.
	 */
	static void anonymous() {
		SecurityContextHolder.getContext().setAuthentication(new AnonymousAuthenticationToken("k", "anonymousUser",
				AuthorityUtils.createAuthorityList("ROLE_ANONYMOUS")));
	}
}
