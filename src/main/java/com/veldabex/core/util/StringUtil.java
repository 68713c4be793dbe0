/*
 * Converts any object to its toString text, with null becoming an empty string.
 */
package com.veldabex.core.util;

/**
 * 字符串工具类
 */
public class StringUtil {
	/** 对象转字符串，null为空字符串 */
	public static String getString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
