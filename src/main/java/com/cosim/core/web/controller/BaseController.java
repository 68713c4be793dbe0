/*
 * Base for Spring MVC controllers: it derives a JSP view name from the current request path and
 * puts a ResultMessage into the session for the next page. It also resolves localized texts
 * through the injected MessageSource and writes ResultMessage objects as JSON. The view helper
 * reads the request bound to the current thread.
 */
package com.cosim.core.web.controller;

import com.cosim.core.web.ResultMessage;

import java.io.PrintWriter;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * 控制器基类
 */
public class BaseController {
	public static final String MESSAGE = "message";

	@Resource
	protected MessageSource messageSource;

	/**
	 * 按请求地址取得视图：去掉".ht"及最后一个"/"，加上".jsp"，
	 * 如/cloud/uc/uc/reg.ht对应/cloud/uc/ucreg.jsp
	 */
	public ModelAndView getAutoView() {
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
		// Removing the context path makes the view name start at the application root, so
		// /app/cloud/uc/uc/reg.ht in context /app becomes /cloud/uc/uc/reg.ht.
		String path = request.getRequestURI().substring(request.getContextPath().length());
		if (path.endsWith(".ht")) {
			path = path.substring(0, path.length() - 3);
		}
		int index = path.lastIndexOf("/");
		return new ModelAndView(path.substring(0, index) + path.substring(index + 1) + ".jsp");
	}

	/** 将消息放入session，供返回的页面显示 */
	public void addMessage(ResultMessage message, HttpServletRequest request) {
		request.getSession().setAttribute(MESSAGE, message);
	}

	public String getText(String key, Object[] args) {
		return messageSource.getMessage(key, args, LocaleContextHolder.getLocale());
	}

	/** 以JSON输出操作结果 */
	public void writeResultMessage(PrintWriter writer, String message, int result) {
		// json-lib builds the JSON object from the result and message getters.
		writer.print(JSONObject.fromObject(new ResultMessage(result, message)).toString());
	}
}
