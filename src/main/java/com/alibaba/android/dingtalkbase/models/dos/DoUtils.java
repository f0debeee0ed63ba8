package com.alibaba.android.dingtalkbase.models.dos;

import com.alibaba.android.dingtalkbase.utils.GsonProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a data object into the string map a custom message carries as its extension, and back.
 * Each instance field is one key: strings as they are, numbers and flags as their text, anything
 * else (arrays, nested objects) as JSON. Null fields are left out.
 */
public final class DoUtils {

    private DoUtils() {
    }

    public static Map<String, String> Do2StringMap(Object object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!isData(field) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null) {
                        map.put(field.getName(), isPlain(field.getType()) ? String.valueOf(value) : GsonProxy.toJson(value));
                    }
                } catch (Exception ignored) {
                    // an unreadable field is left out
                }
            }
        }
        return map;
    }

    /** A new object of clazz with the fields the map names; null when clazz can't be made. */
    public static <T> T StringMap2Do(Map<String, String> map, Class<T> clazz) {
        T object;
        try {
            object = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
        if (map == null) {
            return object;
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String text = map.get(field.getName());
                if (!isData(field) || text == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(object, parse(text, field));
                } catch (Exception ignored) {
                    // a value that does not fit the field's type keeps the field's default
                }
            }
        }
        return object;
    }

    private static boolean isData(Field field) {
        int m = field.getModifiers();
        return !Modifier.isStatic(m) && !Modifier.isTransient(m) && !field.isSynthetic();
    }

    private static boolean isPlain(Class<?> type) {
        return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                || type == Boolean.class || type == Character.class;
    }

    private static Object parse(String text, Field field) {
        Class<?> t = field.getType();
        if (t == String.class) {
            return text;
        } else if (t == int.class || t == Integer.class) {
            return Integer.valueOf(text.trim());
        } else if (t == long.class || t == Long.class) {
            return Long.valueOf(text.trim());
        } else if (t == boolean.class || t == Boolean.class) {
            return Boolean.valueOf(text.trim());
        } else if (t == double.class || t == Double.class) {
            return Double.valueOf(text.trim());
        } else if (t == float.class || t == Float.class) {
            return Float.valueOf(text.trim());
        } else if (t == short.class || t == Short.class) {
            return Short.valueOf(text.trim());
        } else if (t == byte.class || t == Byte.class) {
            return Byte.valueOf(text.trim());
        } else if (t == char.class || t == Character.class) {
            return text.isEmpty() ? null : text.charAt(0);
        }
        return GsonProxy.fromJson(text, field.getGenericType());
    }
}
