/*
 * Runtime-retained method annotation carrying a description string, empty when omitted, which
 * reflection can read at run time.
 */
package com.cosim.core.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注控制器方法的操作说明
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Action {
	String description() default "";
}
