/*
 * Reads a named field by reflection, walking from the object's class up through its superclasses
 * until one declares the field.
 */
package com.ixletia.utils.reflect;

import java.lang.reflect.Field;

/**
 * 反射工具类
 */
public class ReflectionUtils {
	/** 读取对象（含父类）中声明的字段值，包括私有字段；无法读取时为null */
	public static Object getFieldValue(Object obj, String fieldName) {
		for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
			try {
				Field field = clazz.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(obj);
			} catch (NoSuchFieldException e) {
				// A field missing from this class moves the search to the superclass; null is
				// returned when no class declares it or access fails.
				continue;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
