/*
 * Base for the controller tests. Before each test it puts the system user into the Spring Security
 * context, and after each test it clears that context and the thread's request attributes. call
 * builds a request on the shared session with a Referer of /back.ht and the given parameters. It
 * then hands the request to handlerAdapter with a fresh UTF-8 response, which the test reads
 * afterwards.
 */
package com.veldabex.platform.controller;

import com.veldabex.core.test.BaseWebTest;
import com.cosim.platform.service.system.SysUserService;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器测试：以system登录，按请求地址调用控制器，同一测试中共用session
 */
@ContextConfiguration("classpath:conf/app-mvc.xml")
public abstract class WebTestSupport extends BaseWebTest {
	@Resource
	private SysUserService sysUserService;

	/**
	 * JUnit creates a new instance for each test method, so session attributes carry across calls
	 * within a test but never between tests.
	 */
	protected MockHttpSession session = new MockHttpSession();

	@Before
	public void signIn() {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(sysUserService.loadUserByUsername("system"), null));
	}

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
		RequestContextHolder.resetRequestAttributes();
	}

	protected ModelAndView call(Object controller, String uri, String... params) throws Exception {
		return call(controller, new MockHttpServletRequest("POST", uri), params);
	}

	protected ModelAndView call(Object controller, MockHttpServletRequest request, String... params) throws Exception {
		this.request = request;
		request.setSession(session);
		request.addHeader("Referer", "/back.ht");
		// The params alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		// Binding the request to the thread lets code that reads RequestContextHolder during
		// handle find this request.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		return handlerAdapter.handle(request, response, controller);
	}

	protected String message() {
		// If no ResultMessage is stored under message, getMessage is called on null and throws
		// NullPointerException.
		return ((com.cosim.core.web.ResultMessage) session.getAttribute("message")).getMessage();
	}
}
