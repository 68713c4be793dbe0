/*
 * Parses date text with a given pattern, and offers a variant for the yyyy-MM-dd HH:mm:ss format
 * that returns null instead of throwing.
 */
package com.ixletia.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {
	public static Date parse(String text, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern).parse(text);
	}

	/** 按yyyy-MM-dd HH:mm:ss转为日期，无法转换时为null */
	public static Date toDate(String text) {
		try {
			return parse(text, "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			return null;
		}
	}
}
