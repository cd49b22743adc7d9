package com.syrirex.framework.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtil {

	/**
	 * Copies every instance field of src, superclasses too, into dest, so that references to dest
	 * handed out earlier see the new values.
	 */
	public static void copyBean(Object dest, Object src) throws IllegalAccessException {
		for (Class<?> clazz = src.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				field.set(dest, field.get(src));
			}
		}
	}
}
