/*
 * Static lookups that read typed values from a fastjson JSONObject by key or from a JSONArray by
 * index, without letting an exception escape. For most getters, a null container, a missing or
 * null value, a failed TypeUtils conversion or a bad index all give back the caller's default. Key
 * getters check for a null container explicitly, while index getters rely on the catch. toHashMap
 * flattens an object into String values.
 */
package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class FastJsonUtils {

    /**
     * castToFloat converts numbers and numeric strings, e.g. "1.5" to 1.5f. A non-numeric string
     * throws, and the default is returned.
     */
    public static Float getFloatObject(JSONObject json, String key, Float defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            return TypeUtils.castToFloat(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Unboxing happens inside the try, so if castToFloat yields null, the NullPointerException is
     * caught and defaultValue is returned.
     */
    public static float getFloat(JSONObject json, String key, float defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            return TypeUtils.castToFloat(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Boxed variant: the result of castToInt is returned as is, so the caller's Integer default
     * may itself be null.
     */
    public static Integer getIntObject(JSONObject json, String key, Integer defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            return TypeUtils.castToInt(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * castToInt on a Number takes its intValue, so 1.9 gives 1 rather than the default.
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        Object value = json.get(key);
        if (value == null) {
            return defaultValue;
        }

        try {
            return TypeUtils.castToInt(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Getting the array is wrapped separately, so a lookup failure and a conversion failure both
     * fall back to defaultValue.
     */
    public static String[] getStringArray(JSONObject json, String key, String[] defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        JSONArray jsonArray = null;
        try {
            jsonArray = json.getJSONArray(key);
        } catch (Throwable e) {
        }

        if (jsonArray == null) {
            return defaultValue;
        }

        try {
            // Storing into a String[] throws ArrayStoreException when any element is not a String.
            // For example, ["a",1] gives the default rather than a converted copy.
            return jsonArray.toArray(new String[jsonArray.size()]);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * defaultValue is used only when json is null or getJSONArray throws; whatever getJSONArray
     * returns for an absent key is passed through.
     */
    public static JSONArray getJsonArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            return json.getJSONArray(key);
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    /**
     * Same rule as getJsonArray: the default is used only for a null json or a thrown exception.
     */
    public static JSONObject getJsonObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null) {
            return defaultValue;
        }

        try {
            return json.getJSONObject(key);
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    /**
     * castToString turns a non-string value into text, e.g. the number 12 into "12".
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            Object value = json.get(key);
            if (value == null) {
                return defaultValue;
            }
            return TypeUtils.castToString(value);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * castToBoolean accepts more than Boolean values; for example, the number 1 becomes true.
     */
    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            Object value = json.get(key);
            if (value == null) {
                return defaultValue;
            }
            return TypeUtils.castToBoolean(value);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    public static double getDouble(JSONObject json, String key, double defaultValue) {
        if (json == null) {
            return defaultValue;
        }
        try {
            Object value = json.get(key);
            if (value == null) {
                return defaultValue;
            }
            return TypeUtils.castToDouble(value);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * 从JSONArray中获取索引为index的double值，如果转换失败，返回default
     */
    public static double getDoubleAt(JSONArray jsonArray, int index, double defaultValue) {
        // There is no null check on jsonArray. A null array or an out-of-range index throws inside
        // the try, and the default is returned.
        try {
            Object value = jsonArray.get(index);
            if (value == null) {
                return defaultValue;
            }

            return TypeUtils.castToDouble(value);
        } catch (Throwable e) {
        }

        return defaultValue;
    }


    /**
     * 根据索引从JSONArray中获取json数组对象。如果该位置不是jsonArray或者转换异常，返回default
     */
    public static JSONArray getJsonArrayAt(JSONArray jsonArray, int index, JSONArray defaultValue) {
        // Only an element already stored as a JSONArray qualifies. A string holding array text is
        // not parsed and gives the default.
        try {
            Object value = jsonArray.get(index);
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * 根据索引获取JSONObject
     *
     * @param defaultValue 如果没有对象，返回defaultValue
     */
    public static JSONObject getJsonObjectAt(JSONArray jsonArray, int index, JSONObject defaultValue) {
        try {
            Object value = jsonArray.get(index);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    /**
     * 获取JSONArray中索引为index的float值，如果转换失败，返回default
     */
    public static float getFloatAt(JSONArray jsonArray, int index, float defaultValue) {
        // Same failure rules as getDoubleAt, using castToFloat for the conversion.
        try {
            Object value = jsonArray.get(index);
            if (value == null) {
                return defaultValue;
            }

            return TypeUtils.castToFloat(value);
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    /**
     * 将JSONObject转换成Map<String, String>，value取toString()，null值跳过
     */
    public static Map<String, String> toStringMap(JSONObject jsonObject) {
        // Returns the HashMap from toHashMap under the Map interface.
        return toHashMap(jsonObject);
    }

    /**
     * 将JSONObject转换成HashMap<String, String>，value取toString()，null值跳过
     */
    public static HashMap<String, String> toHashMap(JSONObject jsonObject) {
        // Always a new mutable map, empty for null or empty input, so callers can add entries to
        // it.
        HashMap<String, String> map = new HashMap<String, String>();
        if (jsonObject == null) {
            return map;
        }

        if (jsonObject.isEmpty()) {
            return map;
        }

        // For example, {"a":1,"b":null,"c":true} gives {a=1, c=true}. If iteration throws midway,
        // the entries copied so far are kept and returned.
        Set<String> keys = jsonObject.keySet();
        try {
            for (String key : keys) {
                Object object = jsonObject.get(key);
                if (object != null) {
                    map.put(key, object.toString());
                }
            }
        } catch (Throwable e) {

        }
        return map;
    }

}
