/*
 * Wraps fastjson parsing so that bad input is logged together with the raw text instead of being
 * thrown. Both object parsers return null on failure. The array parser returns a new empty list
 * instead, so callers can iterate the result without a null check when parsing fails.
 */
package com.alibaba.taurus.user.kit.profile.form.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.user.core.utils.UserLogUtils;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    public static JSONObject parseJsonObject(String json){
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            UserLogUtils.logException("JsonUtil", "parse error: " + json, e);
        }
        return null;
    };
    public static <T> T parseObject(String json, Class<T> clazz){
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            UserLogUtils.logException("JsonUtil", "parse error: " + json, e);
        }
        return null;
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz){
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            UserLogUtils.logException("JsonUtil", "parse error: " + json, e);
        }
        // Reached only when parsing threw; fastjson's own result is returned unchanged in every
        // other case.
        return new ArrayList<T>();
    }

}
