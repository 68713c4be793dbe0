/*
 * Static helpers that read request parameters and convert them to numbers, booleans, dates or Long
 * arrays, falling back to a default or null when a parameter is missing or blank. Values are
 * trimmed before parsing, and malformed text makes the parse methods throw.
 */
package com.cosim.core.web.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/**
 * 读取请求参数
 */
public class RequestUtil {

	/** 参数值，参数不存在时为null */
	public static String getString(HttpServletRequest request, String key) {
		return request.getParameter(key);
	}

	public static int getInt(HttpServletRequest request, String key, int defaultValue) {
		String str = request.getParameter(key);
		// Text such as abc throws NumberFormatException instead of returning the default.
		return StringUtils.isBlank(str) ? defaultValue : Integer.parseInt(str.trim());
	}

	public static boolean getBoolean(HttpServletRequest request, String key, boolean defaultValue) {
		String str = request.getParameter(key);
		// Boolean.parseBoolean returns true only for true in any letter case, so yes or 1 read as
		// false.
		return StringUtils.isBlank(str) ? defaultValue : Boolean.parseBoolean(str.trim());
	}

	public static long getLong(HttpServletRequest request, String key) {
		return getLong(request, key, 0L);
	}

	public static long getLong(HttpServletRequest request, String key, long defaultValue) {
		String str = request.getParameter(key);
		return StringUtils.isBlank(str) ? defaultValue : Long.parseLong(str.trim());
	}

	public static short getShort(HttpServletRequest request, String key) {
		return getShort(request, key, (short) 0);
	}

	public static short getShort(HttpServletRequest request, String key, short defaultValue) {
		String str = request.getParameter(key);
		return StringUtils.isBlank(str) ? defaultValue : Short.parseShort(str.trim());
	}

	/** 按yyyy-MM-dd读取日期，参数不存在时为null */
	public static Date getDate(HttpServletRequest request, String key) throws ParseException {
		String str = request.getParameter(key);
		// A new SimpleDateFormat is built on each call, so no formatter instance is shared between
		// threads.
		return StringUtils.isBlank(str) ? null : new SimpleDateFormat("yyyy-MM-dd").parse(str.trim());
	}

	/** 将"1,2,3"形式的参数转为Long数组，参数不存在时为null */
	public static Long[] getLongAryByStr(HttpServletRequest request, String key) {
		String str = request.getParameter(key);
		if (StringUtils.isBlank(str)) {
			return null;
		}
		// Input " 1, 2 ,3" gives [1, 2, 3], and "1,2," gives [1, 2] because split drops trailing
		// empty items. An empty middle item, as in "1,,2", makes Long.valueOf throw.
		String[] ary = str.split(",");
		Long[] lAry = new Long[ary.length];
		for (int i = 0; i < ary.length; i++) {
			lAry[i] = Long.valueOf(ary[i].trim());
		}
		return lAry;
	}

	/** 上一页地址 */
	public static String getPrePage(HttpServletRequest request) {
		return request.getHeader("Referer");
	}
}
