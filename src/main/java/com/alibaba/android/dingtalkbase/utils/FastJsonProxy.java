/*
 * Wraps fastjson's static JSON parse and serialize calls so that each one runs inside a catch of
 * Throwable. A failure is handed to handleError or handleErrorQuiet from BaseJson, and if that
 * handler returns, the wrapper returns null, 0 or nothing instead of throwing. Parse wrappers that
 * take text also write the raw input to the Android log at error level before handing off the
 * error, unless a quiet flag is set. Byte, char and serializer wrappers log nothing themselves.
 * Instance methods serialize or cast the object itself through JSONSerializer and TypeUtils with
 * the global ParserConfig.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ParseProcess;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.List;

/**
 * a proxy class of FastJson
 */
public class FastJsonProxy extends BaseJson{

    /**
     * Log tag for the raw-text error lines written by the text parse wrappers.
     */
    public static final String TAG = "FastJsonProxy";

    /**
     * Returns fastjson's generic tree: a JSONObject for object text, a JSONArray for array text,
     * or the boxed value for a scalar. On failure the text is logged and null is returned once
     * handleError comes back.
     */
    public static Object parse(String text) {
        Object result = null;
        try {
            result = JSON.parse(text);
        } catch (Throwable e) {
            // The whole input string is logged, so large payloads give long log lines. Logging
            // happens before handleError, so the text is recorded even if the handler throws.
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Same as parse, but the given parser features, e.g. Feature.OrderedField, apply to this one
     * call only.
     */
    public static Object parseWithFeatures(String text, Feature... features) {
        Object result = null;
        try {
            result = JSON.parse(text, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Typed as JSONObject, so this is the entry point for text expected to hold an object at top
     * level, with extra parser features.
     */
    public static JSONObject parseJsonObjectWithFeatures(String text, Feature... features) {
        JSONObject result = null;
        try {
            result = JSON.parseObject(text, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * quiet=true suppresses this class's log line and is also forwarded, so handleErrorQuiet can
     * decide how much to report. Either way the result is null once the handler returns.
     */
    public static JSONObject parseJsonObjectQuiet(String text, boolean quiet) {
        JSONObject result = null;
        try {
            result = JSON.parseObject(text);
        } catch (Throwable e) {
            if (!quiet) {
                Log.e(TAG, "error raw text:" + text);
            }
            handleErrorQuiet(e, quiet);
        }
        return result;
    }

    public static JSONObject parseJsonObject(String text) {
        JSONObject result = null;
        try {
            result = JSON.parseObject(text);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Goes through parseTypedQuiet with quiet=false, so errors reach handleErrorQuiet rather than
     * handleError, unlike the other non-quiet wrappers.
     */
    public static <T>  T parseTyped(String text, TypeReference<T> type, Feature... features) {
        return parseTypedQuiet(text, type, false, features);
    }

    /**
     * The TypeReference carries generic arguments. For example, new
     * TypeReference<List<String>>(){} makes fastjson build a List of String rather than a raw list
     * of generic values.
     */
    public static <T>  T parseTypedQuiet(String text, TypeReference<T> type, boolean quietFlag, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, features);
        } catch (Throwable e) {
            if (!quietFlag) {
                Log.e(TAG, "error raw text:" + text);
            }
            handleErrorQuiet(e, quietFlag);
        }
        return result;
    }

    /**
     * Binds the text to the fields of clazz, with the given parser features applied.
     */
    public static <T> T parseClass(String text, Class<T> clazz, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    public static <T> T parseClassQuiet(String text, Class<T> clazz, boolean quiet, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz, features);
        } catch (Throwable e) {
            if (!quiet) {
                Log.e(TAG, "error raw text:" + text);
            }
            handleErrorQuiet(e, quiet);
        }
        return result;
    }

    /**
     * process is passed to fastjson, whose ExtraProcessor and ExtraTypeProvider subtypes are
     * called for keys the class has no field for.
     */
    public static <T> T parseClassProcess(String text, Class<T> clazz, ParseProcess process, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz, process, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    public static <T> T parseClassProcessQuiet(String text, Class<T> clazz, ParseProcess process, boolean quiet, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz, process, features);
        } catch (Throwable e) {
            if (!quiet) {
                Log.e(TAG, "error raw text:" + text);
            }
            handleErrorQuiet(e, quiet);
        }
        return result;
    }

    /**
     * Accepts any reflective Type, including a ParameterizedType, so it covers the same cases as
     * parseTyped without needing a TypeReference subclass.
     */
    public static <T> T parseType(String text, Type type, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    public static <T> T parseTypeQuiet(String text, Type type, boolean quiet, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, features);
        } catch (Throwable e) {
            if (!quiet) {
                Log.e(TAG, "error raw text:" + text);
            }
            handleErrorQuiet(e, quiet);
        }
        return result;
    }

    /**
     * Like parseType, but unmapped keys are also reported to process while binding.
     */
    public static <T> T parseTypeProcess(String text, Type type, ParseProcess process, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, process, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * flags is an int mask of Feature values that replaces the default parser feature set, and
     * features are OR-ed into it. For example, flags = Feature.AllowComment.mask gives a parse
     * with only comment support plus whatever is listed in features.
     */
    public static <T> T parseTypeFlags(String text, Type type, int flags, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, flags, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * The input is bytes, so nothing is logged here; only handleError sees the failure.
     */
    public static Object parseBytes(byte[] bytes, Feature... features) {
        Object result = null;
        try {
            result = JSON.parse(bytes, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * flags is the complete parser feature mask. For example, JSON.DEFAULT_PARSER_FEATURE &
     * ~Feature.AllowComment.mask keeps the defaults but drops one feature.
     */
    public static Object parseWithFlags(String text, int flags) {
        Object result = null;
        try {
            result = JSON.parse(text, flags);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static Object parseBytesDecoder(byte[] input, int off, int len, CharsetDecoder charsetDecoder, Feature... features) {
        Object result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static Object parseBytesDecoderFlags(byte[] input, int off, int len, CharsetDecoder charsetDecoder, int flags) {
        Object result = null;

        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * config supplies the deserializer registry. Passing a separate ParserConfig keeps custom
     * deserializers out of ParserConfig.getGlobalInstance().
     */
    public static Object parseWithConfig(String text, ParserConfig config) {
        Object result = null;
        try {
            result = JSON.parse(text, config);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    public static Object parseWithConfigFlags(String text, ParserConfig config, int flags) {
        Object result = null;
        try {
            result = JSON.parse(text, config, flags);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Binds to type using config's deserializers instead of the global ones, with features added
     * on top of the default mask.
     */
    public static <T> T parseTypeConfig(String text, Type type, ParserConfig config, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, config, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Same as parseTypeConfig, but flags replaces the default feature mask before features are
     * OR-ed in.
     */
    public static <T> T parseTypeConfigFlags(String text, Type type, ParserConfig config, int flags, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, config, flags, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Combines every parse option: config chooses deserializers, process sees unmapped keys, flags
     * sets the base feature mask, and features are OR-ed into it.
     */
    public static <T> T parseTypeFull(String text, Type type, ParserConfig config, ParseProcess process, int flags, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(text, type, config, process, flags, features);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Byte input for typed binding; as with parseBytes, no raw input is logged before handleError.
     */
    public static <T> T parseBytesType(byte[] bytes, Type type, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(bytes, type, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static <T> T parseBytesCharsetType(byte[] bytes, int off, int len, Charset charset, Type type, Feature... features) {
        T result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static <T> T parseBytesDecoderType(byte[] input, int off, int len, CharsetDecoder charsetDecoder, Type clazz, Feature... features) {
        T result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Only the first length chars are parsed, so a reused buffer that is longer than the JSON text
     * can be passed in directly.
     */
    public static <T> T parseCharsType(char[] chars, int length, Type type, Feature... features) {
        T result = null;
        try {
            result = JSON.parseObject(chars, length, type, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static <T> T parseStreamType(InputStream inputStream, Type clazz, Feature... features) {
        T result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static <T> T parseStreamCharsetType(InputStream inputStream, Charset charset, Type clazz, Feature... features) {
        T result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * parse text with specific java class type.
     * to parse with a reference type, use parseTyped() instead.
     *
     * @return the parsed object, or null if parsing fails
     */
    public static <T> T parseClassPlain(String text, Class<T> clazz) {
        T result = null;
        try {
            result = JSON.parseObject(text, clazz);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Elements stay as JSONObject, JSONArray or boxed scalars; use parseArrayOf to bind each
     * element to a class.
     */
    public static JSONArray parseArray(String text) {
        JSONArray result = null;
        try {
            result = JSON.parseArray(text);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * Binds every element to clazz. For example, [{"id":1},{"id":2}] with a class that has an id
     * field gives a two-item list.
     */
    public static <T> List<T> parseArrayOf(String text, Class<T> clazz) {
        List<T> result = null;
        try {
            result = JSON.parseArray(text, clazz);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    /**
     * parse a json array with a specific type for each item
     */
    public static List<Object> parseArrayTypes(String text, Type[] types) {
        // types[i] is applied to element i. For example, types {String.class, Integer.class} on
        // ["a",2] gives a list holding "a" and 2.
        List<Object> result = null;
        try {
            result = JSON.parseArray(text, types);
        } catch (Throwable e) {
            Log.e(TAG, "error raw text:" + text);
            handleError(e);
        }
        return result;
    }

    // serializer

    public static String toJsonString(Object object) {
        // Serializer wrappers log nothing themselves; a failure reaches only handleError, and null
        // is returned if the handler returns.
        String result = null;
        try {
            result = JSON.toJSONString(object);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * features adjust output for this call only, e.g. SerializerFeature.WriteMapNullValue keeps
     * fields whose value is null.
     */
    public static String toJsonStringFeatures(Object object, SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * flags is the base SerializerFeature mask for this call, and features are OR-ed into it.
     */
    public static String toJsonStringFlags(Object object, int flags, SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, flags, features);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * dateFormat is a pattern such as "yyyy-MM-dd" applied to date values during this call.
     */
    public static String toJsonStringDateFormat(Object object, String dateFormat, SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONStringWithDateFormat(object, dateFormat, features);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * One SerializeFilter, such as a PropertyFilter or ValueFilter, can drop or rewrite properties
     * while writing.
     */
    public static String toJsonStringFilter(Object object, SerializeFilter filter, SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, filter, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Every filter in the array is applied during the same pass.
     */
    public static String toJsonStringFilters(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, filters, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Returns the serialized text as encoded bytes rather than a String.
     */
    public static byte[] toJsonBytes(Object object, SerializerFeature... features) {
        byte[] result = null;
        try {
            result = JSON.toJSONBytes(object, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * under construction
     */
    public static byte[] toJsonBytesFilter(Object object, SerializeFilter filter, SerializerFeature... features) {
        byte[] result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * under construction
     */
    public static byte[] toJsonBytesFlags(Object object, int flags, SerializerFeature... features) {
        byte[] result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * config maps classes to serializers, so custom serializers can be used without registering
     * them globally.
     */
    public static String toJsonStringConfig(Object object, SerializeConfig config, SerializerFeature... features) {

        String result = null;
        try {
            result = JSON.toJSONString(object, config, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    public static String toJsonStringConfigFilter(Object object, SerializeConfig config, SerializeFilter filter,
            SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, config, filter, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    public static String toJsonStringConfigFilters(Object object, SerializeConfig config, SerializeFilter[] filters,
            SerializerFeature... features) {
        String result = null;
        try {
            result = JSON.toJSONString(object, config, filters, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * features here is the int SerializerFeature mask, and serializerFeatures are OR-ed into it.
     * filters and dateFormat are passed to fastjson together with config in a single call.
     */
    public static String toJsonStringConfigFull(Object object, SerializeConfig config, SerializeFilter[] filters, String dateFormat, int features, SerializerFeature... serializerFeatures) {
        String result = null;
        try {
            result = JSON.toJSONString(object, config, filters, dateFormat, features, serializerFeatures);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    // toJSONStringZ
    public static String toJsonStringConfigSafe(Object object, SerializeConfig config, SerializerFeature... serializerFeatures) {
        // Delegates to JSON.toJSONStringZ, which writes with the given config and features but
        // without starting from the global default feature mask.
        String result = null;
        try {
            result = JSON.toJSONStringZ(object, config, serializerFeatures);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Byte output using config's serializers.
     */
    public static byte[] toJsonBytesConfig(Object object, SerializeConfig config, SerializerFeature... features) {
        byte[] result = null;
        try {
            result = JSON.toJSONBytes(object, config, features);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * flag is the base SerializerFeature mask, and features are OR-ed in before encoding to bytes.
     */
    public static byte[] toJsonBytesConfigFlags(Object object, SerializeConfig config, int flag, SerializerFeature... features) {
        byte[] result = null;
        try {
            result = JSON.toJSONBytes(object, config, flag, features);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * Byte output with every filter applied in one pass.
     */
    public static byte[] toJsonBytesFilters(Object object, SerializeFilter[] filters, SerializerFeature... features) {
        byte[] result = null;
        try {
            result = JSON.toJSONBytes(object, filters, features);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * under construction
     */
    public static byte[] toJsonBytesConfigFilter(Object object, SerializeConfig config, SerializeFilter filter, SerializerFeature... features) {
        byte[] result = null;
        try {
            throw new RuntimeException(" no implementation");
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * Full byte variant: config, all filters, and flag as the base mask with features OR-ed in.
     */
    public static byte[] toJsonBytesConfigFilters(Object object, SerializeConfig config, SerializeFilter[] filters, int flag, SerializerFeature... features) {
        byte[] result = null;
        try {
            result = JSON.toJSONBytes(object, config, filters, flag, features);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * pretty=true switches on indented, multi-line output; false gives the compact form.
     */
    public static String toJsonStringPretty(Object object, boolean pretty) {
        String result = null;
        try {
            result = JSON.toJSONString(object, pretty);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * Writes straight into the caller's writer, so on failure part of the output may already be
     * there. The writer is neither flushed nor closed here.
     */
    public static void writeJson(Object object, Writer writer, SerializerFeature... features) {
        try {
            JSON.writeJSONStringTo(object, writer, features);

        } catch (Throwable e) {
            handleError(e);
        }
    }

    /*
     *under construction
     */
    public static void writeJsonTo(Writer writer, Object object, SerializerFeature... features) {
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }

    }

    /*
     *under construction
     */
    public static void writeJsonToFlags(Writer writer, Object object, int flags, SerializerFeature... features) {
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }
    }

    public static final int writeJsonStream(OutputStream outputStream, Object object, SerializerFeature... features) {

        int result = 0;
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }

        return result;
    }

    public static final int writeJsonStreamFlags(OutputStream outputStream, Object object, int flags, SerializerFeature... features) {
        int result = 0;
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }

        return result;
    }

    public static final int writeJsonStreamCharset(OutputStream outputStream, Charset charset, Object object, SerializerFeature... features) {
        int result = 0;
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }

        return result;
    }

    public static final int writeJsonStreamFull(OutputStream os, Charset charset, Object object, SerializeConfig config, SerializeFilter[] filters,
            String dateFormat, int flags, SerializerFeature... features) {
        int result = 0;
        try{
            throw new RuntimeException(" no implementation");
        }catch (Throwable e){
            handleError(e);
        }
        return result;
    }

    /**
     * Delegates to toJsonText, so printing or concatenating the object serializes it. If
     * serialization fails and handleError returns, the result is null.
     */
    @Override
    public String toString() {
        return toJsonText();
    }

    /**
     * convert current json object to its string format.
     */
    public String toJsonText() {
        // A new SerializeWriter is made for each call. Closing it in finally releases its buffer
        // whether or not serialization succeeded.
        SerializeWriter out = new SerializeWriter();
        String result = null;
        try {
            // write(this) serializes the runtime subclass, so its getters or fields decide the
            // text.
            new JSONSerializer(out).write(this);
            result = out.toString();
        } catch (Throwable e) {
            handleError(e);
        } finally {
            out.close();
        }
        return result;
    }

    /**
     * appends the json text of this object to the given appendable.
     */
    public void appendJson(Appendable appendable) {
        // The whole text is built first and appended in one call, so the appendable gets nothing
        // if serialization fails. An IOException from append also goes to handleError.
        SerializeWriter out = new SerializeWriter();
        try {
            new JSONSerializer(out).write(this);
            appendable.append(out.toString());
        } catch (Throwable e) {
            handleError(e);
        } finally {
            out.close();
        }
    }

    /**
     * Converts a Java object into fastjson's tree form (JSONObject, JSONArray or the value itself)
     * without producing text.
     */
    public static Object toJsonObject(Object javaObject) {
        Object result = null;
        try {
            result = JSON.toJSON(javaObject);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Same conversion, with config passed to fastjson for this call.
     */
    public static Object toJsonWithParserConfig(Object javaObject, ParserConfig config) {
        Object result = null;
        try {
            result = JSON.toJSON(javaObject, config);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * Same conversion, with config choosing how each class is broken down into the tree.
     */
    public static Object toJsonWithSerializeConfig(Object javaObject, SerializeConfig config) {
        Object result = null;
        try {
            result = JSON.toJSON(javaObject, config);
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * Reverse of toJsonObject: binds an existing JSONObject or JSONArray to clazz without
     * reparsing any text.
     */
    public static <T> T toJavaObject(JSON json, Class<T> clazz) {

        T result = null;
        try {
            result = JSON.toJavaObject(json, clazz);
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Casts this object into type with TypeUtils and the global ParserConfig, so globally
     * registered deserializers apply.
     */
    public <T> T castTo(Class<T> type) {
        T result = null;
        try {
            result = TypeUtils.cast(this, type, ParserConfig.getGlobalInstance());
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

    /**
     * Same as castTo, but accepts any reflective Type, such as a ParameterizedType.
     */
    public <T> T castToType(Type type) {
        T result = null;
        try {
            result = TypeUtils.cast(this, type, ParserConfig.getGlobalInstance());
        } catch (Throwable e) {
            handleError(e);
        }

        return result;
    }

    /**
     * A null typeReference is passed on as a null Type rather than failing here. The raw
     * TypeReference lets the caller request any generic result without a compile-time check.
     */
    public <T> T castToReference(TypeReference typeReference) {
        T result = null;
        try {
            result = TypeUtils.cast(this, typeReference != null ? typeReference.getType() : null, ParserConfig.getGlobalInstance());
        } catch (Throwable e) {
            handleError(e);
        }
        return result;
    }

}
