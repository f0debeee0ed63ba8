/*
 * Converts between flat string maps and org.json objects: toJsonString serializes a map, parseMap
 * reads an object's top-level fields back as strings, and parseNestedObject parses a field that
 * holds another object. Parse failures are logged and give an empty map or null.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript Object Notation Utils
 *
 */
public class JSONUtils {

    private static final String TAG = "JSONUtils";

    /**
     * 转成 json 字符串形式
     */
    public static String toJsonString(Map<String, String> params) {
        // Null and empty maps both give the empty string rather than "{}".
        if (params == null || params.isEmpty()) {
            return "";
        }

        JSONObject jsonObject = new JSONObject(params);

        return jsonObject.toString();
    }

    /**
     * 解析
     */
    public static Map<String, String> parseMap(String value) {
        // Never returns null; malformed input is logged and yields the empty map, because the
        // JSONObject constructor fails before any entry is added.
        Map<String, String> params = new HashMap<String, String>();

        if (TextUtils.isEmpty(value)) {
            return params;
        }

        try {
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optString turns numbers, booleans and nested objects into their text, so every
                // value arrives as a string.
                params.put(key, jsonObject.optString(key));
            }
        } catch (JSONException e) {
            RimetLog.verbose(TAG, e);
        } catch (Exception e) {
            RimetLog.verbose(TAG, e);
        }

        return params;
    }

    /**
     * 解析  nested object
     */
    public static JSONObject parseNestedObject(JSONObject jsonObject, String name) {
        if (jsonObject == null || TextUtils.isEmpty(name)) {
            return null;
        }

        JSONObject object = null;
        // Works whether the field holds a JSON string or an object, since optString gives an
        // object's JSON text; a missing field gives an empty string and so null.
        String encodeStr = jsonObject.optString(name);
        if (TextUtils.isEmpty(encodeStr)) {
            return object;
        }

        try {
            object = new JSONObject(encodeStr);
        } catch (JSONException e) {
            RimetLog.verbose(TAG, e);
        }

        return object;
    }

}
