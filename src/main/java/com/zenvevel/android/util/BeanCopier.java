package com.zenvevel.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies the instance fields of one object onto another by reflection: every field that is
 * neither static nor final, declared in the target's class or any superclass, private ones
 * included. The source must be of the target's class or a subclass of it.
 */
public final class BeanCopier {

	private BeanCopier() {
	}

	/**
	 * Copies every field of source onto target. A null source or target does nothing.
	 */
	public static void copy(Object source, Object target) {
		if (source == null || target == null) {
			return;
		}
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (!c.isInstance(source)) {
				continue;
			}
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(target, f.get(source));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(f.toString(), e);
				}
			}
		}
	}

	public static void copyProperties(Object source, Object target) {
		copy(source, target);
	}

	/**
	 * Puts every field of bean back to the value a new instance of its class (made with its
	 * no-argument constructor) holds.
	 */
	public static void reset(Object bean) {
		if (bean == null) {
			return;
		}
		try {
			java.lang.reflect.Constructor<?> ctor = bean.getClass().getDeclaredConstructor();
			ctor.setAccessible(true);
			copy(ctor.newInstance(), bean);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(bean.getClass().getName(), e);
		}
	}
}
