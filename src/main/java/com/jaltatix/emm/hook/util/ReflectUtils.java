/*
 * Thin wrappers over java.lang.reflect, in which each name-based overload loads the class with
 * Class.forName and then delegates to the Class-based overload. Lookups use getDeclaredField and
 * getDeclaredMethod, so only members declared directly on that class are found and inherited ones
 * are not. Only getFieldValue calls setAccessible, so reaching a private method through
 * invokeMethod fails with IllegalAccessException. Every checked reflection exception is passed to
 * the caller unchanged.
 */
package com.jaltatix.emm.hook.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

    public static Class<?> getClass(String fullClassName) throws ClassNotFoundException {
        Class<?> clazz = Class.forName(fullClassName);
        return clazz;
    }

    public static Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
        return clazz.getDeclaredField(fieldName);
    }

    public static Field getField(String fullClassName, String fieldName)
            throws ClassNotFoundException, NoSuchFieldException {
        Class<?> clazz = ReflectUtils.getClass(fullClassName);
        return ReflectUtils.getField(clazz, fieldName);
    }

    public static Object getFieldValue(Object from, String fullClassName, String fieldName)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> clazz = ReflectUtils.getClass(fullClassName);
        Field field = clazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // For a static field, from may be null.
        return field.get(from);
    }

    public static Method getMethod(Class<?> clazz, String methodName,
                                   Class<?>... parameterTypes)
            throws NoSuchMethodException {
        return clazz.getDeclaredMethod(methodName, parameterTypes);
    }

    public static Method getMethod(String fullClassName, String methodName,
                                   Class<?>... parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        Class<?> clazz = ReflectUtils.getClass(fullClassName);
        return ReflectUtils.getMethod(clazz, methodName, parameterTypes);
    }

    public static Object invokeMethod(Object from, String fullClassName,
                                      String methodName, Class<?>[] parameterTypes, Object... args)
            throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Method method = ReflectUtils.getMethod(fullClassName, methodName, parameterTypes);
        // For a static method, from may be null; exceptions thrown by the target arrive wrapped in
        // InvocationTargetException.
        return method.invoke(from, args);
    }
}
