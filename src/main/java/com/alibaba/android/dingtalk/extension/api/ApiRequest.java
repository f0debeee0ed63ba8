/*
 * Describes one call to an open API: the host activity, the caller's bundle id, an api name of the
 * form module.method, and parameters. String parameters live in the public params map, while
 * boolean, int and string-list parameters go into a private dataMap created on first use, so each
 * getter reads only the map its own putter fills. Module and method are split from api on first
 * request and then cached.
 */
package com.alibaba.android.dingtalk.extension.api;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequest {
    public Activity activity;
    public String bundleId;
    @Deprecated
    public String appId;
    public String api;
    public Map<String, String> params = new HashMap<>();
    private Map<String, Object> dataMap;
    private String module;
    private String method;

    /**
     * An empty or null bundleId falls back to the deprecated appId.
     */
    public String getBundleId() {
        if(TextUtils.isEmpty(bundleId)) {
            return appId;
        } else {
            return bundleId;
        }
    }

    /**
     * Empty or null keys are dropped silently, and storing an existing key replaces its value even
     * if the type differs.
     */
    private void put(String key, Object value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        if(dataMap == null) {
            dataMap = new HashMap<>();
        }
        this.dataMap.put(key, value);
    }

    public void putStringParam(String key, String value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }
    public void putBoolParam(String key, boolean value) {
        put(key, value);
    }
    public void putIntParam(String key, int value) {
        put(key, value);
    }
    public void putListParam(String key, List<String> value) {
        put(key, value);
    }

    public String getStringParam(String key) {
        if(TextUtils.isEmpty(key)) {
            return null;
        }
        return params.get(key);
    }

    /**
     * Returns defaultValue when the key is empty, nothing was stored or the value is null; a value
     * of another type, such as a boolean put under the same key, raises IllegalArgumentException
     * instead of ClassCastException.
     */
    public int getIntParam(String key, int defaultValue) {
        if(TextUtils.isEmpty(key) || dataMap == null) {
            return defaultValue;
        }
        Object value = dataMap.get(key);
        if(value == null) {
            return defaultValue;
        } else {
            try {
                return (int) value;
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("ApiRequest param type not Integer, " + key);
            }
        }
    }

    public boolean getBoolParam(String key, boolean defaultValue) {
        if(TextUtils.isEmpty(key) || dataMap == null) {
            return defaultValue;
        }
        Object value = dataMap.get(key);
        if(value == null) {
            return defaultValue;
        } else {
            try {
                return (boolean) value;
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("ApiRequest param type not Boolean, " + key);
            }
        }
    }

    /**
     * The cast checks only that the value is a List, not the element types; putListParam is the
     * only way a list gets into dataMap.
     */
    public List<String> getListParam(String key) {
        if(TextUtils.isEmpty(key) || dataMap == null) {
            return null;
        }
        Object value = dataMap.get(key);
        if(value == null) {
            return null;
        } else {
            try {
                @SuppressWarnings(value = "unchecked")
                List<String> list = (List<String>) value;
                return list;
            } catch (ClassCastException e) {
                throw new IllegalArgumentException("ApiRequest param type not List<String>, " + key);
            }
        }
    }

    @Deprecated
    public String getParam(String key) {
        return getStringParam(key);
    }

    /**
     * Once module is set it is returned as is, so later changes to api are not seen; while it
     * stays empty, each call parses again.
     */
    public String getModule() {
        if (!TextUtils.isEmpty(module)) {
            return module;
        }
        parseApi();
        return module;
    }

    public String getMethod() {
        if (!TextUtils.isEmpty(method)) {
            return method;
        }
        parseApi();
        return method;
    }

    /**
     * Splits on the last dot: "a.b.c" gives module "a.b" and method "c". An api without a dot
     * leaves both fields null.
     */
    private void parseApi() {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        int index = api.lastIndexOf('.');
        if (index >= 0) {
            module = api.substring(0, index);
            method = api.substring(index + 1);
        }
    }
}
