/*
 * Keeps the Spring ApplicationContext in a static field when Spring calls setApplicationContext,
 * so static code can look beans up by type.
 */
package com.cosim.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 保存Spring上下文，供非Spring管理的类取得Bean
 */
public class AppUtil implements ApplicationContextAware {
	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		context = applicationContext;
	}

	public static ApplicationContext getContext() {
		return context;
	}

	public static <T> T getBean(Class<T> clazz) {
		// context stays null until Spring has set it, so calls made earlier fail.
		return context.getBean(clazz);
	}
}
