// Stand-in for the maker's fastjson TypeUtils: converts parsed JSON values to the Java types that callers ask for
package com.alibaba.fastjson.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.ParserConfig;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TypeUtils {

    public static String castToString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Map || value instanceof Collection) {
            return JSON.toJSONString(value);
        }
        return value.toString();
    }

    public static Integer castToInt(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        String text = numberText(value);
        if (text == null) {
            return null;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return new BigDecimal(text).intValue();
        }
    }

    public static Long castToLong(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        String text = numberText(value);
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return new BigDecimal(text).longValue();
        }
    }

    public static Double castToDouble(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1d : 0d;
        }
        String text = numberText(value);
        return text == null ? null : Double.parseDouble(text);
    }

    public static Float castToFloat(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1f : 0f;
        }
        String text = numberText(value);
        return text == null ? null : Float.parseFloat(text);
    }

    public static Boolean castToBoolean(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).signum() != 0;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
            return null;
        }
        if ("true".equalsIgnoreCase(text) || "1".equals(text) || "Y".equalsIgnoreCase(text)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text) || "N".equalsIgnoreCase(text)) {
            return Boolean.FALSE;
        }
        throw new JSONException("can not cast to boolean, value : " + text);
    }

    public static BigDecimal castToBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof BigInteger) {
            return new BigDecimal((BigInteger) value);
        }
        String text = numberText(value);
        return text == null ? null : new BigDecimal(text);
    }

    public static Date castToDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equals(text)) {
            return null;
        }
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String format : formats) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        throw new JSONException("can not cast to Date, value : " + text);
    }

    private static String numberText(Object value) {
        String text = value.toString().trim();
        if (text.isEmpty() || "null".equalsIgnoreCase(text)) {
            return null;
        }
        if (text.indexOf(',') >= 0) {
            text = text.replace(",", "");
        }
        return text;
    }

    public static <T> T cast(Object value, Class<T> clazz, ParserConfig config) {
        return cast(value, (Type) clazz, config);
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object value, Type type, ParserConfig config) {
        return (T) convert(value, type, null);
    }

    /** Converts a parsed value (JSONObject, JSONArray, String, Number, Boolean or a Java object) to the given type. */
    private static Object convert(Object value, Type type, Map<TypeVariable<?>, Type> vars) {
        if (type instanceof TypeVariable) {
            Type bound = vars == null ? null : vars.get(type);
            type = bound != null ? bound : ((TypeVariable<?>) type).getBounds()[0];
        }
        if (type instanceof WildcardType) {
            type = ((WildcardType) type).getUpperBounds()[0];
        }
        if (type == null || type == Object.class) {
            return value;
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return toArray(value, rawClass(component), component, vars);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            Type[] args = resolve(pt.getActualTypeArguments(), vars);
            if (value == null) {
                return null;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                return toCollection(value, raw, args[0], vars);
            }
            if (Map.class.isAssignableFrom(raw)) {
                return toMap(value, raw, args[0], args[1], vars);
            }
            Map<TypeVariable<?>, Type> own = new HashMap<>();
            TypeVariable<?>[] params = raw.getTypeParameters();
            for (int i = 0; i < params.length && i < args.length; i++) {
                own.put(params[i], args[i]);
            }
            return toBean(value, raw, own);
        }
        return toClass(value, (Class<?>) type, vars);
    }

    private static Type[] resolve(Type[] types, Map<TypeVariable<?>, Type> vars) {
        Type[] out = new Type[types.length];
        for (int i = 0; i < types.length; i++) {
            Type t = types[i];
            if (t instanceof TypeVariable && vars != null && vars.containsKey(t)) {
                t = vars.get(t);
            }
            out[i] = t;
        }
        return out;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(rawClass(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        return Object.class;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toClass(Object value, Class<?> clazz, Map<TypeVariable<?>, Type> vars) {
        if (clazz.isPrimitive()) {
            return primitive(value, clazz);
        }
        if (value == null) {
            return null;
        }
        if (clazz == String.class || clazz == CharSequence.class) {
            return castToString(value);
        }
        if (clazz == Integer.class) {
            return castToInt(value);
        }
        if (clazz == Long.class) {
            return castToLong(value);
        }
        if (clazz == Double.class) {
            return castToDouble(value);
        }
        if (clazz == Float.class) {
            return castToFloat(value);
        }
        if (clazz == Boolean.class) {
            return castToBoolean(value);
        }
        if (clazz == Short.class) {
            Integer i = castToInt(value);
            return i == null ? null : i.shortValue();
        }
        if (clazz == Byte.class) {
            Integer i = castToInt(value);
            return i == null ? null : i.byteValue();
        }
        if (clazz == Character.class) {
            String s = castToString(value);
            return s == null || s.isEmpty() ? null : s.charAt(0);
        }
        if (clazz == BigDecimal.class) {
            return castToBigDecimal(value);
        }
        if (clazz == BigInteger.class) {
            BigDecimal d = castToBigDecimal(value);
            return d == null ? null : d.toBigInteger();
        }
        if (clazz == Number.class) {
            return value instanceof Number ? value : castToBigDecimal(value);
        }
        if (Date.class.isAssignableFrom(clazz)) {
            Date date = castToDate(value);
            if (date == null || clazz == Date.class) {
                return date;
            }
            try {
                return clazz.getConstructor(long.class).newInstance(date.getTime());
            } catch (ReflectiveOperationException e) {
                throw new JSONException("can not cast to " + clazz.getName(), e);
            }
        }
        if (clazz.isEnum()) {
            if (clazz.isInstance(value)) {
                return value;
            }
            if (value instanceof Number) {
                Object[] constants = clazz.getEnumConstants();
                int ordinal = ((Number) value).intValue();
                return ordinal >= 0 && ordinal < constants.length ? constants[ordinal] : null;
            }
            String name = value.toString();
            return name.isEmpty() ? null : Enum.valueOf((Class) clazz, name);
        }
        if (clazz == byte[].class) {
            if (value instanceof byte[]) {
                return value;
            }
            if (value instanceof String) {
                return Base64.getDecoder().decode((String) value);
            }
        }
        if (clazz.isArray()) {
            return toArray(value, clazz.getComponentType(), clazz.getComponentType(), vars);
        }
        if (clazz == JSONObject.class || clazz == JSONArray.class || clazz == JSON.class) {
            Object tree = value instanceof String ? JSON.parse((String) value) : JSON.toJSON(value);
            if (tree != null && !clazz.isInstance(tree)) {
                throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
            }
            return tree;
        }
        if (Collection.class.isAssignableFrom(clazz)) {
            return toCollection(value, clazz, Object.class, vars);
        }
        if (Map.class.isAssignableFrom(clazz)) {
            if (clazz.isInstance(value)) {
                return value;
            }
            return toMap(value, clazz, String.class, Object.class, vars);
        }
        if (clazz.isInstance(value) && !(value instanceof JSON)) {
            return value;
        }
        return toBean(value, clazz, null);
    }

    private static Object primitive(Object value, Class<?> clazz) {
        if (clazz == int.class) {
            Integer v = castToInt(value);
            return v == null ? 0 : v;
        }
        if (clazz == long.class) {
            Long v = castToLong(value);
            return v == null ? 0L : v;
        }
        if (clazz == boolean.class) {
            Boolean v = castToBoolean(value);
            return v != null && v;
        }
        if (clazz == double.class) {
            Double v = castToDouble(value);
            return v == null ? 0d : v;
        }
        if (clazz == float.class) {
            Float v = castToFloat(value);
            return v == null ? 0f : v;
        }
        if (clazz == short.class) {
            Integer v = castToInt(value);
            return v == null ? (short) 0 : v.shortValue();
        }
        if (clazz == byte.class) {
            Integer v = castToInt(value);
            return v == null ? (byte) 0 : v.byteValue();
        }
        if (clazz == char.class) {
            String s = castToString(value);
            return s == null || s.isEmpty() ? (char) 0 : s.charAt(0);
        }
        return null;
    }

    private static Collection<Object> items(Object value) {
        if (value instanceof String) {
            value = JSON.parse((String) value);
        }
        if (value == null) {
            return null;
        }
        if (value instanceof Collection) {
            return (Collection<Object>) value;
        }
        if (value.getClass().isArray()) {
            int n = Array.getLength(value);
            List<Object> list = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                list.add(Array.get(value, i));
            }
            return list;
        }
        return java.util.Collections.singletonList(value);
    }

    private static Object toArray(Object value, Class<?> component, Type componentType, Map<TypeVariable<?>, Type> vars) {
        Collection<Object> items = items(value);
        if (items == null) {
            return null;
        }
        Object array = Array.newInstance(component, items.size());
        int i = 0;
        for (Object item : items) {
            Array.set(array, i++, convert(item, componentType, vars));
        }
        return array;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object toCollection(Object value, Class<?> raw, Type element, Map<TypeVariable<?>, Type> vars) {
        Collection<Object> items = items(value);
        if (items == null) {
            return null;
        }
        Collection<Object> out;
        if (raw == JSONArray.class) {
            out = new JSONArray();
        } else if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (raw == EnumSet.class) {
                out = (Collection) EnumSet.noneOf((Class) rawClass(element));
            } else if (SortedSet.class.isAssignableFrom(raw)) {
                out = new TreeSet<>();
            } else if (Set.class.isAssignableFrom(raw)) {
                out = raw == HashSet.class ? new HashSet<>() : new LinkedHashSet<>();
            } else if (java.util.Queue.class.isAssignableFrom(raw)) {
                out = new LinkedList<>();
            } else {
                out = new ArrayList<>();
            }
        } else {
            out = (Collection<Object>) newInstance(raw);
        }
        for (Object item : items) {
            out.add(convert(item, element, vars));
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Object toMap(Object value, Class<?> raw, Type keyType, Type valueType, Map<TypeVariable<?>, Type> vars) {
        if (value instanceof String) {
            value = JSON.parse((String) value);
        }
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            value = JSON.toJSON(value);
            if (!(value instanceof Map)) {
                throw new JSONException("can not cast to " + raw.getName() + ", value : " + value);
            }
        }
        Map<Object, Object> out;
        if (raw == JSONObject.class || raw == Map.class) {
            out = raw == JSONObject.class ? (Map) new JSONObject() : new LinkedHashMap<>();
        } else if (raw.isInterface() || Modifier.isAbstract(raw.getModifiers())) {
            if (SortedMap.class.isAssignableFrom(raw)) {
                out = new TreeMap<>();
            } else if (ConcurrentMap.class.isAssignableFrom(raw)) {
                out = new ConcurrentHashMap<>();
            } else {
                out = new LinkedHashMap<>();
            }
        } else {
            out = (Map<Object, Object>) newInstance(raw);
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object v = convert(e.getValue(), valueType, vars);
            if (v == null && out instanceof ConcurrentMap) {
                continue;
            }
            out.put(convert(e.getKey(), keyType, vars), v);
        }
        return out;
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (NoSuchMethodException e) {
            return allocate(clazz);
        } catch (ReflectiveOperationException e) {
            throw new JSONException("create instance error, class " + clazz.getName(), e);
        }
    }

    /** Creates an instance of a class that has no no-argument constructor (Kotlin data classes, inner classes). */
    private static Object allocate(Class<?> clazz) {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, clazz);
        } catch (ReflectiveOperationException e) {
            throw new JSONException("default constructor not found. " + clazz.getName(), e);
        }
    }

    private static Object toBean(Object value, Class<?> clazz, Map<TypeVariable<?>, Type> vars) {
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.isEmpty()) {
                return null;
            }
            value = JSON.parse(text);
        }
        if (value == null) {
            return null;
        }
        if (!(value instanceof Map)) {
            if (clazz.isInstance(value)) {
                return value;
            }
            throw new JSONException("can not cast to " + clazz.getName() + ", value : " + value);
        }
        if (clazz.isInterface() || Modifier.isAbstract(clazz.getModifiers())) {
            throw new JSONException("can not create instance of " + clazz.getName());
        }
        Object bean = newInstance(clazz);
        Map<String, Property> props = properties(clazz);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            String key = String.valueOf(e.getKey());
            Property p = props.get(key);
            if (p == null) {
                p = props.get(loose(key));
            }
            if (p == null) {
                continue;
            }
            Map<TypeVariable<?>, Type> all = p.vars;
            if (vars != null && !vars.isEmpty()) {
                all = new HashMap<>(p.vars);
                all.putAll(vars);
            }
            Object v = convert(e.getValue(), p.type, all);
            try {
                if (p.setter != null) {
                    p.setter.invoke(bean, v);
                } else if (v != null || !p.field.getType().isPrimitive()) {
                    p.field.set(bean, v);
                }
            } catch (ReflectiveOperationException ex) {
                throw new JSONException("set property error, " + clazz.getName() + "." + key, ex);
            }
        }
        return bean;
    }

    private static String loose(String name) {
        return "~" + name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
    }

    private static final class Property {
        Field field;
        Method setter;
        Type type;
        Map<TypeVariable<?>, Type> vars;
    }

    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    /** The settable properties of a bean class, by JSON name and by a loose form of it (case, '_' and '-' ignored). */
    private static Map<String, Property> properties(Class<?> clazz) {
        Map<String, Property> cached = PROPERTIES.get(clazz);
        if (cached != null) {
            return cached;
        }
        Map<String, Property> props = new HashMap<>();
        Map<TypeVariable<?>, Type> vars = new HashMap<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Class<?> raw = (Class<?>) ((ParameterizedType) sup).getRawType();
                Type[] args = resolve(((ParameterizedType) sup).getActualTypeArguments(), vars);
                TypeVariable<?>[] params = raw.getTypeParameters();
                for (int i = 0; i < params.length && i < args.length; i++) {
                    vars.put(params[i], args[i]);
                }
            }
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                JSONField ann = f.getAnnotation(JSONField.class);
                if (ann != null && !ann.deserialize()) {
                    continue;
                }
                String name = ann != null && !ann.name().isEmpty() ? ann.name() : f.getName();
                if (props.containsKey(name)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                } catch (RuntimeException e) {
                    continue;
                }
                Property p = new Property();
                p.field = f;
                p.type = f.getGenericType();
                p.vars = vars;
                props.put(name, p);
                props.putIfAbsent(loose(name), p);
            }
        }
        for (Method m : clazz.getMethods()) {
            String n = m.getName();
            if (n.length() <= 3 || !n.startsWith("set") || m.getParameterTypes().length != 1
                    || Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            JSONField ann = m.getAnnotation(JSONField.class);
            if (ann != null && !ann.deserialize()) {
                continue;
            }
            String name = ann != null && !ann.name().isEmpty() ? ann.name()
                    : Character.toLowerCase(n.charAt(3)) + n.substring(4);
            if (props.containsKey(name) && ann == null) {
                continue;
            }
            Property p = new Property();
            p.setter = m;
            p.type = m.getGenericParameterTypes()[0];
            p.vars = vars;
            props.put(name, p);
            props.putIfAbsent(loose(name), p);
        }
        PROPERTIES.put(clazz, props);
        return props;
    }
}
