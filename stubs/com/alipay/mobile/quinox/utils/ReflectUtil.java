// Stand-in for the maker's quinox ReflectUtil: reads fields and calls methods by reflection, looking up the class chain
package com.alipay.mobile.quinox.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object getFieldValue(Class<?> clazz, Object target, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + clazz);
    }

    public static Object invokeMethod(Object target, String name) {
        return invokeMethod(target.getClass(), target, name, new Class[0], new Object[0]);
    }

    public static Object invokeMethod(Object target, String name, Class<?>[] types, Object[] args) {
        return invokeMethod(target.getClass(), target, name, types, args);
    }

    public static Object invokeMethod(Class<?> clazz, Object target, String name, Class<?>[] types, Object[] args) {
        Class<?>[] t = types != null ? types : new Class[0];
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, t);
                m.setAccessible(true);
                return m.invoke(target, args != null ? args : new Object[0]);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no method " + name + " in " + clazz);
    }
}
