/*
 * Base class for controller tests: before each test it gives the test a fresh handler mapping, a
 * handler adapter and a mock request and response.
 */
package com.veldabex.core.test;

import org.junit.Before;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.servlet.HandlerAdapter;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;
import org.springframework.web.servlet.mvc.support.ControllerClassNameHandlerMapping;

/**
 * Controller测试基类 <br>
 * 
 */
public class BaseWebTest extends BaseSpringTest {

	protected HandlerMapping handlerMapping;
	protected HandlerAdapter handlerAdapter;

	protected MockHttpServletRequest request;
	protected MockHttpServletResponse response;

	@Override
	@Before
	public void init() {

		// The mapping and adapter are built with new, not taken from ctx, and because this init
		// replaces the parent's, ctx stays unassigned for these tests.
		handlerMapping = new ControllerClassNameHandlerMapping();
		handlerAdapter = new AnnotationMethodHandlerAdapter();

		// New mocks for every test keep one test's parameters and output from reaching the next.
		request = new MockHttpServletRequest();
		response = new MockHttpServletResponse();

	}
	
}
