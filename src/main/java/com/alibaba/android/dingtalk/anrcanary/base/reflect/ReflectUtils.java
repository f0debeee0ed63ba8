package com.alibaba.android.dingtalk.anrcanary.base.reflect;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reads and writes hidden fields and calls hidden methods of framework classes. A failure is
 * logged and gives null, or false for a write, never an exception.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // try the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static Object getFieldValue(Class<?> clazz, String name, Object target) {
        try {
            return findField(clazz, name).get(target);
        } catch (Throwable t) {
            ACLog.logErrorDetail("[getFieldValue] " + name + ": " + t, t);
            return null;
        }
    }

    public static boolean writeField(Class<?> clazz, String name, Object target, Object value) {
        try {
            findField(clazz, name).set(target, value);
            return true;
        } catch (Throwable t) {
            ACLog.logErrorDetail("[writeField] " + name + ": " + t, t);
            return false;
        }
    }

    public static Method findMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Throwable ignored) {
                // try the superclass
            }
        }
        return null;
    }

    /** Calls the method whose parameter count matches args; primitives match their boxes. */
    public static Object invokeMethod(Class<?> clazz, String name, Object target, Object[] args) {
        int count = args == null ? 0 : args.length;
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == count) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Throwable t) {
                        ACLog.logErrorDetail("[invokeMethod] " + name + ": " + t, t);
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
