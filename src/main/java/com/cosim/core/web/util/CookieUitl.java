/*
 * Reports whether the request carries a cookie whose name matches exactly, case-sensitively.
 */
package com.cosim.core.web.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * Cookie工具类
 */
public class CookieUitl {
	/** 请求中是否带有该名称的Cookie */
	public static boolean isExistByName(String name, HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		// getCookies returns null when the request has no cookies, and that case yields false.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (cookie.getName().equals(name)) {
					return true;
				}
			}
		}
		return false;
	}
}
