/*
 * Typed getters over a fastjson JSONObject that fall back to a caller-given default instead of
 * throwing. Each public getter delegates to getTypedValue. That method reads strings through
 * getString and every other type through getObject conversion.
 */
package com.taobao.android.abilitykit.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class JsonUtil {

    public static <T> T getTypedValue(Class<T> clazz, JSONObject json, String key, T defaultValue) {
        // A null object, an absent key and a key mapped to null all return the default without
        // trying any conversion.
        if (null == json || null == json.get(key))
            return defaultValue;
        T value = null;
        // A conversion that throws is swallowed, so a value that cannot become clazz also yields
        // the default.
        try {
            if (clazz == String.class) {
                value = (T) (json.getString(key));
            } else {
                value = json.getObject(key, clazz);
            }
        } catch (Exception exception) {
        }

        // A conversion result of null also falls back to the default.
        return value != null ? value : defaultValue;
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        return getTypedValue(JSONObject.class, json, key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        return getTypedValue(JSONArray.class, json, key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // The int default is boxed as a non-null value, so the result is never null and unboxing
        // cannot throw. getBoolean and getFloat work the same way.
        return getTypedValue(Integer.class, json, key, defaultValue);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return getTypedValue(String.class, json, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return getTypedValue(Boolean.class, json, key, defaultValue);
    }

    public static float getFloat(JSONObject json, String key, float defaultValue) {
        return getTypedValue(Float.class, json, key, defaultValue);
    }
}
