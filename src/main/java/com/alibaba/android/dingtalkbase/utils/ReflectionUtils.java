/*
 * Wraps java.lang.reflect lookups and calls so that most failures are logged to TraceUtils and
 * become a null result or a no-op. Helpers that look a member up by name call setAccessible before
 * using it; the Field-based helpers use the Field as given. loadClass differs: it lets
 * ClassNotFoundException through and caches resolved classes by name in a static map shared by all
 * callers, with getTypeName turning a Type into the name passed to Class.forName.
 */
package com.alibaba.android.dingtalkbase.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class ReflectionUtils {
    public static final int INITIAL_CAPACITY = 16;
    private static final String TAG = "ReflectionUtils";
    private static final String CLASS_PREFIX = "class ";
    private static final String INTERFACE_PREFIX = "interface ";
    /**
     * Created on the first loadClass call; keys are names from getTypeName and values the loaded
     * classes.
     */
    private static HashMap<String, Class<?>> classCache;

    public ReflectionUtils() {
        super();
    }

    /**
     * Finds only fields declared by clazz itself, not inherited ones. Only NoSuchFieldException is
     * caught, so a missing field gives null while other exceptions reach the caller.
     */
    public static Field getDeclaredField(Class clazz, String name) {
        try {
            Field field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"get field error:", e.getMessage()}));
            return null;
        }
    }

    /**
     * A null result means either an access failure or a field that holds null. For a static field
     * the object argument is ignored.
     */
    public static Object getFieldValue(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"get field error:", e.getMessage()}));
            return null;
        }
    }

    /**
     * Every Exception is caught, including a missing field or an object of the wrong class, and
     * each gives null.
     */
    public static Object getFieldValue(Class<?> clazz, String field, Object object) {
        try {
            Field f = clazz.getDeclaredField(field);
            if (f == null) {
                return null;
            }

            f.setAccessible(true);
            return f.get(object);
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"get field value error ", e.getMessage()}));
            return null;
        }
    }

    /**
     * setAccessible is not called here, so a private field must come from getDeclaredField or be
     * made accessible by the caller. Only IllegalAccessException is caught; other exceptions, such
     * as IllegalArgumentException for a value of the wrong type, reach the caller.
     */
    public static void setFieldValue(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"set value error ", e.getMessage()}));
        }

    }

    /**
     * Every Exception is caught and logged, so a failed write leaves the field unchanged and
     * returns normally.
     */
    public static void setFieldValue(Class<?> clazz, String field, Object object, Object value) {
        try {
            Field f = clazz.getDeclaredField(field);
            if (f == null) {
                return;
            }

            f.setAccessible(true);
            f.set(object, value);
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"set field value error ", e.getMessage()}));
        }

    }

    /**
     * getMethods lists only public methods, inherited ones included. The first name match wins,
     * and since the order of that list is unspecified, which overload is returned is not fixed;
     * null if no method has the name.
     */
    public static Method getMethodByName(Class cls, String name) {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return method;
            }
        }

        return null;
    }

    /**
     * The return value is discarded. An exception thrown by the target method arrives wrapped in
     * InvocationTargetException and is logged, not rethrown; IllegalArgumentException from wrong
     * arguments is not caught.
     */
    public static void invokeMethod(Object object, Method method, Object... args) {
        if (method == null) {
            return;
        }

        try {
            method.invoke(object, args);
        } catch (IllegalAccessException e) {
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"invoke method error IllegalAccessException ", e.getMessage()}));
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"invoke method error InvocationTargetException ", e.getMessage()}));
            e.printStackTrace();
        }

    }

    /**
     * methodParams must match the declared parameter types exactly, and only methods declared by
     * clazz itself are found. Null is returned for a void method as well as for any failure.
     */
    public static Object invokeDeclaredMethod(Class<?> clazz, String methodName, Class<?>[] methodParams, Object object, Object... args) {
        try {
            Method method = clazz.getDeclaredMethod(methodName, methodParams);
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(object, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TraceUtils.logTraceError("mvp", "ReflectionUtils", StringUtils.concat(new String[]{"invoke method 2 :", e.getMessage()}));
        }

        return null;
    }

    public static Class<?> loadClass(Type type) throws ClassNotFoundException {
        String typename = getTypeName(type);
        // getTypeName returns "" for a null Type, so a null or empty name gives null without
        // touching the cache.
        if (typename != null && !typename.isEmpty()) {
            Class retClass;
            if (classCache == null) {
                classCache = new HashMap(16);
            }

            // A name mapped to null is loaded again and the entry overwritten, so only a non-null
            // cached class is reused.
            if (classCache.containsKey(typename)) {
                retClass = (Class) classCache.get(typename);
                if (retClass == null) {
                    retClass = Class.forName(typename);
                    classCache.put(typename, retClass);
                }

                return retClass;
            } else {
                // Class.forName throws ClassNotFoundException for an unknown name; the exception
                // leaves this method and nothing is cached for that name.
                retClass = Class.forName(typename);
                classCache.put(typename, retClass);
                return retClass;
            }
        } else {
            return null;
        }
    }

    /**
     * Example: String.class prints as "class java.lang.String", and cutting the 6 characters of
     * "class " leaves "java.lang.String"; "interface java.util.List" loses its 10-character
     * prefix. Text with neither prefix, such as a primitive's bare name like "int", is returned
     * unchanged.
     */
    public static String getTypeName(Type type) {
        if (type == null) {
            return "";
        } else {
            String className = type.toString();
            if (className.startsWith("class ")) {
                className = className.substring(6);
            } else if (className.startsWith("interface ")) {
                className = className.substring(10);
            }

            return className;
        }
    }
}
