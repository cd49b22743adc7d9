/*
 * Spring hands the context to this bean when it is created, and the static field keeps it. Static
 * helpers can then look up beans from code that Spring does not manage.
 */
package com.syrirex.framework.common;

import java.lang.annotation.Annotation;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Keeps the application context so that code outside Spring can reach its beans.
 */
@Component
public class SpringContext implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static <T> T getBean(Class<T> clazz) {
		// Before Spring has set the context the field is null and this throws
		// NullPointerException; Spring's getBean throws if no bean, or more than one, matches.
		return applicationContext.getBean(clazz);
	}

	public static Map<String, Object> getBeansWithAnn(Class<? extends Annotation> annotationType) {
		return applicationContext.getBeansWithAnnotation(annotationType);
	}
}
