/*
 * Builds random passwords of the requested length from a fixed character set, using one shared
 * SecureRandom.
 */
package com.veldabex.core.util;

import java.security.SecureRandom;

/**
 * 密码工具类
 */
public class PasswordUtil {
	/**
	 * The set leaves out I, O, l, o, 0 and 1.
	 */
	private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
	private static final SecureRandom random = new SecureRandom();

	/** 生成随机密码，length为密码长度 */
	public static String getPassWord(int type, int length) {
		StringBuilder sb = new StringBuilder();
		// A length of zero or less gives an empty string.
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
