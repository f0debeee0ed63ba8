// Stand-in for the maker's fastjson JSON: the static parse/serialize entry points, working through JSONCodec and TypeUtils
package com.alibaba.fastjson;

import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public abstract class JSON implements JSONAware {

    // ---- parsing ----

    public static Object parse(String text) {
        return JSONCodec.parse(text);
    }

    public static Object parse(String text, Feature... features) {
        return JSONCodec.parse(text);
    }

    public static Object parse(String text, int features) {
        return JSONCodec.parse(text);
    }

    public static Object parse(byte[] input, Feature... features) {
        return input == null ? null : JSONCodec.parse(new String(input, StandardCharsets.UTF_8));
    }

    public static Object parse(String text, ParserConfig config) {
        return JSONCodec.parse(text);
    }

    public static Object parse(String text, ParserConfig config, int features) {
        return JSONCodec.parse(text);
    }

    public static JSONObject parseObject(String text) {
        Object value = JSONCodec.parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("can not cast to JSONObject, text : " + text);
    }

    public static JSONObject parseObject(String text, Feature... features) {
        return parseObject(text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return TypeUtils.cast(JSONCodec.parse(text), (Type) clazz, null);
    }

    public static <T> T parseObject(String text, Class<T> clazz, Feature... features) {
        return parseObject(text, clazz);
    }

    public static <T> T parseObject(String text, Class<T> clazz, ParseProcess process, Feature... features) {
        return parseObject(text, clazz);
    }

    public static <T> T parseObject(String text, Type type, Feature... features) {
        return TypeUtils.cast(JSONCodec.parse(text), type, null);
    }

    public static <T> T parseObject(String text, Type type, ParseProcess process, Feature... features) {
        return parseObject(text, type);
    }

    public static <T> T parseObject(String text, Type type, int featureValues, Feature... features) {
        return parseObject(text, type);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, Feature... features) {
        return parseObject(text, type);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, int featureValues, Feature... features) {
        return parseObject(text, type);
    }

    public static <T> T parseObject(String text, Type type, ParserConfig config, ParseProcess process,
            int featureValues, Feature... features) {
        return parseObject(text, type);
    }

    public static <T> T parseObject(String text, TypeReference<T> type, Feature... features) {
        return parseObject(text, type.getType());
    }

    public static <T> T parseObject(byte[] bytes, Type type, Feature... features) {
        return bytes == null ? null : parseObject(new String(bytes, StandardCharsets.UTF_8), type);
    }

    public static <T> T parseObject(char[] chars, int length, Type type, Feature... features) {
        return chars == null ? null : parseObject(new String(chars, 0, length), type);
    }

    public static JSONArray parseArray(String text) {
        Object value = JSONCodec.parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("can not cast to JSONArray, text : " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        JSONArray array = parseArray(text);
        return array == null ? null : array.toJavaList(clazz);
    }

    public static List<Object> parseArray(String text, Type[] types) {
        JSONArray array = parseArray(text);
        if (array == null) {
            return null;
        }
        List<Object> list = new ArrayList<>(types.length);
        for (int i = 0; i < types.length; i++) {
            list.add(i < array.size() ? TypeUtils.cast(array.get(i), types[i], null) : null);
        }
        return list;
    }

    // ---- writing ----

    public static String toJSONString(Object object) {
        return JSONCodec.write(object, false, new JSONCodec.Options(null, null));
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return JSONCodec.write(object, prettyFormat, new JSONCodec.Options(null, null));
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        return toJSONString(object, (SerializeFilter[]) null, features);
    }

    public static String toJSONString(Object object, int defaultFeatures, SerializerFeature... features) {
        return toJSONString(object, (SerializeFilter[]) null, features);
    }

    public static String toJSONString(Object object, SerializeFilter filter, SerializerFeature... features) {
        return toJSONString(object, new SerializeFilter[] {filter}, features);
    }

    public static String toJSONString(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        return JSONCodec.write(object, JSONCodec.pretty(features), new JSONCodec.Options(filters, null, features));
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONString(object, (SerializeFilter[]) null, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter filter,
            SerializerFeature... features) {
        return toJSONString(object, new SerializeFilter[] {filter}, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter[] filters,
            SerializerFeature... features) {
        return toJSONString(object, filters, features);
    }

    public static String toJSONString(Object object, SerializeConfig config, SerializeFilter[] filters,
            String dateFormat, int defaultFeatures, SerializerFeature... features) {
        return JSONCodec.write(object, JSONCodec.pretty(features), new JSONCodec.Options(filters, dateFormat, features));
    }

    public static String toJSONStringZ(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONString(object, (SerializeFilter[]) null, features);
    }

    public static String toJSONStringWithDateFormat(Object object, String dateFormat, SerializerFeature... features) {
        return JSONCodec.write(object, JSONCodec.pretty(features), new JSONCodec.Options(null, dateFormat, features));
    }

    public static byte[] toJSONBytes(Object object, SerializerFeature... features) {
        return toJSONString(object, features).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toJSONBytes(Object object, SerializeConfig config, SerializerFeature... features) {
        return toJSONBytes(object, features);
    }

    public static byte[] toJSONBytes(Object object, SerializeConfig config, int defaultFeatures,
            SerializerFeature... features) {
        return toJSONBytes(object, features);
    }

    public static byte[] toJSONBytes(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        return toJSONString(object, filters, features).getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] toJSONBytes(Object object, SerializeConfig config, SerializeFilter[] filters,
            int defaultFeatures, SerializerFeature... features) {
        return toJSONBytes(object, filters, features);
    }

    public static void writeJSONStringTo(Object object, Writer writer, SerializerFeature... features) {
        JSONCodec.write(object, writer, JSONCodec.pretty(features), new JSONCodec.Options(null, null, features));
    }

    // ---- between trees and Java objects ----

    public static Object toJSON(Object javaObject) {
        return JSONCodec.toTree(javaObject);
    }

    public static Object toJSON(Object javaObject, ParserConfig config) {
        return JSONCodec.toTree(javaObject);
    }

    public static Object toJSON(Object javaObject, SerializeConfig config) {
        return JSONCodec.toTree(javaObject);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return TypeUtils.cast(json, (Type) clazz, null);
    }

    public <T> T toJavaObject(Class<T> clazz) {
        return TypeUtils.cast(this, (Type) clazz, null);
    }

    public <T> T toJavaObject(Type type) {
        return TypeUtils.cast(this, type, null);
    }

    @Override
    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
