// Stand-in for the maker's fastjson parser and writer: reads JSON text into JSONObject/JSONArray trees with Gson's JsonReader and writes Java objects with Gson's JsonWriter
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class JSONCodec {
    private JSONCodec() {
    }

    // ---- parsing ----

    static Object parse(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        if (text.isEmpty()) {
            return null;
        }
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        try {
            Object value = read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JSONException("not close json text, token : " + reader.peek());
            }
            return value;
        } catch (IOException | IllegalStateException | NumberFormatException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    private static Object read(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                JSONObject object = new JSONObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    object.put(name, read(reader));
                }
                reader.endObject();
                return object;
            }
            case BEGIN_ARRAY: {
                JSONArray array = new JSONArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(read(reader));
                }
                reader.endArray();
                return array;
            }
            case STRING:
                return reader.nextString();
            case NUMBER:
                return number(reader.nextString());
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                throw new JSONException("syntax error, unexpected " + reader.peek());
        }
    }

    private static Object number(String text) {
        if (text.indexOf('.') < 0 && text.indexOf('e') < 0 && text.indexOf('E') < 0) {
            BigInteger big = new BigInteger(text);
            if (big.bitLength() < 32) {
                return big.intValue();
            }
            if (big.bitLength() < 64) {
                return big.longValue();
            }
            return big;
        }
        return new BigDecimal(text);
    }

    // ---- writing ----

    static final class Options {
        boolean writeNulls;
        String dateFormat;
        final List<ValueFilter> filters = new ArrayList<>();

        Options(SerializeFilter[] filters, String dateFormat, SerializerFeature... features) {
            this.dateFormat = dateFormat;
            if (filters != null) {
                for (SerializeFilter f : filters) {
                    if (f instanceof ValueFilter) {
                        this.filters.add((ValueFilter) f);
                    }
                }
            }
            if (features != null) {
                for (SerializerFeature f : features) {
                    if (f == SerializerFeature.WriteMapNullValue) {
                        writeNulls = true;
                    }
                }
            }
        }
    }

    static boolean pretty(SerializerFeature... features) {
        if (features != null) {
            for (SerializerFeature f : features) {
                if (f == SerializerFeature.PrettyFormat) {
                    return true;
                }
            }
        }
        return false;
    }

    static String write(Object object, boolean pretty, Options options) {
        StringWriter out = new StringWriter();
        write(object, out, pretty, options);
        return out.toString();
    }

    static void write(Object object, Writer out, boolean pretty, Options options) {
        JsonWriter writer = new JsonWriter(out);
        writer.setLenient(true);
        writer.setSerializeNulls(true);
        if (pretty) {
            writer.setIndent("\t");
        }
        try {
            writeValue(writer, object, options, new IdentityHashMap<>());
            writer.flush();
        } catch (IOException e) {
            throw new JSONException("write javaBean error", e);
        }
    }

    private static Object filter(Options options, Object source, String name, Object value) {
        for (ValueFilter f : options.filters) {
            value = f.process(source, name, value);
        }
        return value;
    }

    private static void writeValue(JsonWriter w, Object value, Options options, IdentityHashMap<Object, Boolean> path)
            throws IOException {
        if (value == null) {
            w.nullValue();
        } else if (value instanceof CharSequence || value instanceof Character) {
            w.value(value.toString());
        } else if (value instanceof Boolean) {
            w.value((Boolean) value);
        } else if (value instanceof Number) {
            Number n = (Number) value;
            if ((n instanceof Double && (((Double) n).isNaN() || ((Double) n).isInfinite()))
                    || (n instanceof Float && (((Float) n).isNaN() || ((Float) n).isInfinite()))) {
                w.nullValue();
            } else {
                w.value(n);
            }
        } else if (value instanceof Enum) {
            w.value(((Enum<?>) value).name());
        } else if (value instanceof Date || value instanceof Calendar) {
            Date date = value instanceof Date ? (Date) value : ((Calendar) value).getTime();
            if (options.dateFormat != null) {
                w.value(new SimpleDateFormat(options.dateFormat).format(date));
            } else {
                w.value(date.getTime());
            }
        } else if (value instanceof byte[]) {
            w.value(Base64.getEncoder().encodeToString((byte[]) value));
        } else if (value instanceof JSONAware && !(value instanceof JSON)) {
            w.jsonValue(((JSONAware) value).toJSONString());
        } else if (value instanceof Class) {
            w.value(((Class<?>) value).getName());
        } else if (path.containsKey(value)) {
            w.nullValue();
        } else {
            path.put(value, Boolean.TRUE);
            if (value instanceof Map) {
                w.beginObject();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    String name = String.valueOf(e.getKey());
                    Object v = filter(options, value, name, e.getValue());
                    if (v == null && !options.writeNulls) {
                        continue;
                    }
                    w.name(name);
                    writeValue(w, v, options, path);
                }
                w.endObject();
            } else if (value instanceof Collection) {
                w.beginArray();
                for (Object item : (Collection<?>) value) {
                    writeValue(w, item, options, path);
                }
                w.endArray();
            } else if (value.getClass().isArray()) {
                w.beginArray();
                int n = Array.getLength(value);
                for (int i = 0; i < n; i++) {
                    writeValue(w, Array.get(value, i), options, path);
                }
                w.endArray();
            } else if (isLeaf(value.getClass())) {
                w.value(value.toString());
            } else {
                w.beginObject();
                for (Getter g : getters(value.getClass())) {
                    Object v = filter(options, value, g.name, g.get(value));
                    if (v == null && !options.writeNulls) {
                        continue;
                    }
                    w.name(g.name);
                    writeValue(w, v, options, path);
                }
                w.endObject();
            }
            path.remove(value);
        }
    }

    private static boolean isLeaf(Class<?> c) {
        String n = c.getName();
        return n.startsWith("java.") || n.startsWith("javax.") || n.startsWith("android.") || n.startsWith("kotlin.");
    }

    // ---- the tree form of a Java object ----

    static Object toTree(Object value) {
        if (value == null || value instanceof JSON || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Character || value instanceof Date
                || value instanceof Enum) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(e.getKey()), toTree(e.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.add(toTree(item));
            }
            return array;
        }
        if (value.getClass().isArray() && !(value instanceof byte[])) {
            JSONArray array = new JSONArray();
            int n = Array.getLength(value);
            for (int i = 0; i < n; i++) {
                array.add(toTree(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof byte[] || value instanceof JSONAware || isLeaf(value.getClass())) {
            return JSON.parse(JSON.toJSONString(value));
        }
        JSONObject object = new JSONObject();
        for (Getter g : getters(value.getClass())) {
            Object v = g.get(value);
            if (v != null) {
                object.put(g.name, toTree(v));
            }
        }
        return object;
    }

    // ---- bean properties for writing: public fields, and fields that have a getter ----

    private static final class Getter {
        String name;
        int ordinal;
        Field field;

        Object get(Object bean) {
            try {
                return field.get(bean);
            } catch (IllegalAccessException e) {
                throw new JSONException("get property error, " + name, e);
            }
        }
    }

    private static final Map<Class<?>, List<Getter>> GETTERS = new ConcurrentHashMap<>();

    private static List<Getter> getters(Class<?> clazz) {
        List<Getter> cached = GETTERS.get(clazz);
        if (cached != null) {
            return cached;
        }
        List<Getter> list = new ArrayList<>();
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Class<?> c = clazz; c != null && c != Object.class && !isLeaf(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                Method getter = getter(clazz, f);
                if (!Modifier.isPublic(mod) && getter == null) {
                    continue;
                }
                JSONField ann = f.getAnnotation(JSONField.class);
                if (ann == null && getter != null) {
                    ann = getter.getAnnotation(JSONField.class);
                }
                if (ann != null && !ann.serialize()) {
                    continue;
                }
                String name = ann != null && !ann.name().isEmpty() ? ann.name() : f.getName();
                if (!names.add(name)) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                } catch (RuntimeException e) {
                    continue;
                }
                Getter g = new Getter();
                g.name = name;
                g.ordinal = ann != null ? ann.ordinal() : 0;
                g.field = f;
                list.add(g);
            }
        }
        list.sort((a, b) -> a.ordinal != b.ordinal ? Integer.compare(a.ordinal, b.ordinal) : a.name.compareTo(b.name));
        GETTERS.put(clazz, list);
        return list;
    }

    private static Method getter(Class<?> clazz, Field f) {
        String n = f.getName();
        String cap = Character.toUpperCase(n.charAt(0)) + n.substring(1);
        for (String name : new String[] {"get" + cap, "is" + cap, n}) {
            try {
                Method m = clazz.getMethod(name);
                if (m.getReturnType() != void.class && !Modifier.isStatic(m.getModifiers())) {
                    return m;
                }
            } catch (NoSuchMethodException e) {
                // try the next form
            }
        }
        return null;
    }
}
