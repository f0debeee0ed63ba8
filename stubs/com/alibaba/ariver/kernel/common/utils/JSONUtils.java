// Stand-in for the maker's Ariver JSONUtils: null-safe reads of fastjson objects
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSONUtils {
    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String getString(JSONObject o, String key) {
        return o == null ? null : o.getString(key);
    }

    public static JSONObject getJSONObject(JSONObject o, String key, JSONObject defaultValue) {
        JSONObject v = o == null ? null : o.getJSONObject(key);
        return v == null ? defaultValue : v;
    }
}
