// Stand-in for the maker's IDL Converter: turns raw MessagePack values into the declared Java types, filling models by @FieldId
package com.selrovel.idl;

import com.selrovel.idl.msgpacklite.PackEnum;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Converter {

    /** Converts raw (as read by MessageReader) to the given type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object a(Type type, Object raw) throws Exception {
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> rawClass = (Class<?>) pt.getRawType();
            Type[] args = pt.getActualTypeArguments();
            if (raw == null) {
                return null;
            }
            if (Collection.class.isAssignableFrom(rawClass) && raw instanceof Collection) {
                Collection<Object> out = Set.class.isAssignableFrom(rawClass) ? new HashSet<>() : new ArrayList<>();
                for (Object item : (Collection<?>) raw) {
                    out.add(a(args[0], item));
                }
                return out;
            }
            if (Map.class.isAssignableFrom(rawClass) && raw instanceof Map) {
                Map<Object, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) raw).entrySet()) {
                    out.put(a(args[0], e.getKey()), a(args[1], e.getValue()));
                }
                return out;
            }
            return a(rawClass, raw);
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            Class<?> rawComponent = component instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) component).getRawType() : Object.class;
            return array(rawComponent, component, raw);
        }
        if (!(type instanceof Class) || type == Object.class) {
            return raw;
        }
        Class<?> c = (Class<?>) type;
        if (c.isPrimitive()) {
            return primitive(c, raw);
        }
        if (raw == null || c == Void.class) {
            return null;
        }
        if (c == String.class) {
            return raw instanceof byte[] ? new String((byte[]) raw, StandardCharsets.UTF_8) : raw.toString();
        }
        if (c == byte[].class) {
            return raw instanceof String ? ((String) raw).getBytes(StandardCharsets.UTF_8) : raw;
        }
        if (Number.class.isAssignableFrom(c) || c == Boolean.class || c == Character.class) {
            return primitive(c, raw);
        }
        if (c.isEnum()) {
            Object[] constants = c.getEnumConstants();
            if (raw instanceof Number) {
                int n = ((Number) raw).intValue();
                for (Object constant : constants) {
                    if (constant instanceof PackEnum && ((PackEnum) constant).valueOf() == n) {
                        return constant;
                    }
                }
                return PackEnum.class.isAssignableFrom(c) || n < 0 || n >= constants.length ? null : constants[n];
            }
            return Enum.valueOf((Class) c, raw.toString());
        }
        if (c.isArray()) {
            return array(c.getComponentType(), c.getComponentType(), raw);
        }
        if (c.isInstance(raw)) {
            return raw;
        }
        if (raw instanceof Map) {
            return model(c, (Map<?, ?>) raw);
        }
        throw new IllegalArgumentException("can not convert " + raw.getClass().getName() + " to " + c.getName());
    }

    private static Object array(Class<?> component, Type componentType, Object raw) throws Exception {
        if (!(raw instanceof List)) {
            return raw;
        }
        List<?> list = (List<?>) raw;
        Object out = Array.newInstance(component, list.size());
        for (int i = 0; i < list.size(); i++) {
            Array.set(out, i, a(componentType, list.get(i)));
        }
        return out;
    }

    private static Object primitive(Class<?> c, Object raw) {
        if (c == boolean.class || c == Boolean.class) {
            if (raw instanceof Number) {
                return ((Number) raw).intValue() != 0;
            }
            return raw == null ? (c == boolean.class ? Boolean.FALSE : null) : Boolean.valueOf(raw.toString());
        }
        if (c == char.class || c == Character.class) {
            String s = raw == null ? "" : raw.toString();
            return s.isEmpty() ? (c == char.class ? (Object) (char) 0 : null) : s.charAt(0);
        }
        Number n;
        if (raw == null) {
            if (!c.isPrimitive()) {
                return null;
            }
            n = 0;
        } else if (raw instanceof Number) {
            n = (Number) raw;
        } else if (raw instanceof Boolean) {
            n = (Boolean) raw ? 1 : 0;
        } else {
            n = Double.valueOf(raw.toString());
        }
        if (c == int.class || c == Integer.class) {
            return n.intValue();
        }
        if (c == long.class || c == Long.class) {
            return n.longValue();
        }
        if (c == double.class || c == Double.class) {
            return n.doubleValue();
        }
        if (c == float.class || c == Float.class) {
            return n.floatValue();
        }
        if (c == short.class || c == Short.class) {
            return n.shortValue();
        }
        if (c == byte.class || c == Byte.class) {
            return n.byteValue();
        }
        return n;
    }

    private static final Map<Class<?>, Map<Object, Field>> FIELDS = new ConcurrentHashMap<>();

    static boolean hasFieldIds(Class<?> c) {
        for (Object key : fields(c).keySet()) {
            if (key instanceof Integer) {
                return true;
            }
        }
        return false;
    }

    /** The fields of a model class by @FieldId and by name. */
    private static Map<Object, Field> fields(Class<?> clazz) {
        Map<Object, Field> cached = FIELDS.get(clazz);
        if (cached != null) {
            return cached;
        }
        Map<Object, Field> map = new LinkedHashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                } catch (RuntimeException e) {
                    continue;
                }
                FieldId id = f.getAnnotation(FieldId.class);
                if (id != null) {
                    map.putIfAbsent(id.value(), f);
                }
                map.putIfAbsent(f.getName(), f);
            }
        }
        FIELDS.put(clazz, map);
        return map;
    }

    private static Object model(Class<?> c, Map<?, ?> raw) throws Exception {
        Object model = newInstance(c);
        Map<Object, Field> fields = fields(c);
        for (Map.Entry<?, ?> e : raw.entrySet()) {
            Object key = e.getKey() instanceof Number ? (Object) ((Number) e.getKey()).intValue() : String.valueOf(e.getKey());
            Field f = fields.get(key);
            if (f == null) {
                continue;
            }
            Object value = a(f.getGenericType(), e.getValue());
            if (model instanceof Marshal && key instanceof Integer) {
                ((Marshal) model).decode((Integer) key, value);
            } else if (value != null || !f.getType().isPrimitive()) {
                f.set(model, value);
            }
        }
        return model;
    }

    private static Object newInstance(Class<?> c) throws Exception {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(f.get(null), c);
        }
    }
}
