/*
 * Converts arbitrary objects to String, Integer, Long, Float, Double, Boolean or Date by parsing
 * their toString text, and each one-argument form delegates with a null default. A null input
 * returns the default. Any other input is parsed, so numeric parse failures propagate as
 * exceptions, while date parse failures are logged.
 */
package com.ixletia.utils.common;

import com.ixletia.utils.date.DateUtils;

import java.text.ParseException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 对象工具类，将泛型对象转化为 String,int,long,double,date,boolean等
 *
 */
public class ObjectUtils {
	private static Logger logger = LoggerFactory.getLogger(ObjectUtils.class);
	public static String getString(Object obj){
		return getString(obj,null);
	}
	
	public static String getString(Object obj,String defautValue) {
		if(obj == null){
			return defautValue;
		}
		return obj.toString();
	}

	public static Integer getInteger(Object obj){
		return getInteger(obj,null);
	}
	
	public static Integer getInteger(Object obj,Integer defautValue) {
		if(obj == null){
			return defautValue;
		}
		// Parsing goes through toString, so only integer text works: a Double 3.0 gives "3.0", and
		// Integer.valueOf throws NumberFormatException.
		return Integer.valueOf(obj.toString());
	}
	
	public static Long getLong(Object obj){
		return getLong(obj,null);
	}
	
	public static Long getLong(Object obj,Long defautValue) {
		if(obj == null){
			return defautValue;
		}
		return Long.valueOf(obj.toString());
	}
	
	public static Float getFloat(Object obj){
		return getFloat(obj,null);
	}
	
	public static Float getFloat(Object obj,Float defautValue) {
		if(obj == null){
			return defautValue;
		}
		return Float.valueOf(obj.toString());
	}
	
	public static Double getDouble(Object obj){
		return getDouble(obj,null);
	}
	
	public static Double getDouble(Object obj,Double defautValue) {
		if(obj == null){
			return defautValue;
		}
		return Double.valueOf(obj.toString());
	}
	
	public static Boolean getBoolean(Object obj){
		return getBoolean(obj,null);
	}
	
	public static Boolean getBoolean(Object obj,Boolean defautValue) {
		if(obj == null){
			return defautValue;
		}
		// Boolean.valueOf yields true only for "true" in any letter case; any other non-null value
		// gives false, not the default.
		return Boolean.valueOf(obj.toString());
	}
	
	public static Date getDate(Object obj){
		return getDate(obj,null);
	}
	
	public static Date getDate(Object obj,Date defautValue) {
		if(obj == null){
			return defautValue;
		}
		return getDate(obj, defautValue,"yyyy-MM-dd HH:mm:ss");
	}
	
	public static Date getDate(Object obj,Date defautValue,String style) {
		if(obj == null){
			return defautValue;
		}
		// On a ParseException the result stays null, so unparseable text returns null rather than
		// defautValue.
		Date result = null;
		try {
			result = DateUtils.parse(obj.toString(),style);
		} catch (ParseException e) {
			logger.error(e.getMessage(),e);
		}
		return result;
	}
}
