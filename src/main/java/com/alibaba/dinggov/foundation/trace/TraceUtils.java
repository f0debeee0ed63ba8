/*
 * Writes trace lines to the Android debug log under three tags: traceFail, traceSuccess and
 * traceNetworkFail. Each line joins labelled fields with "--" separators. When a method takes an
 * attribute map, fastjson renders the map as JSON, and a null map appends an empty string after
 * "map:". String concatenation turns null arguments into the text "null", so no method throws on
 * null values.
 */
package com.alibaba.dinggov.foundation.trace;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

@Deprecated
public class TraceUtils {
    public static void logFailureWithMap(String logModule, String action, String errorCode, String errorDetail, Map<String, String> paramsMap) {
        // Example: module "home", action "open", code "E1", detail "x" and map {k=v} give
        // page:home--event:open--errorCode:E1--errorMessage:x--map:{"k":"v"}.
        Log.d("traceFail", "page:" + logModule + "--event:" + action + "--errorCode:" + errorCode + "--errorMessage:" + errorDetail + "--map:" + (paramsMap != null ? JSON.toJSONString(paramsMap) : ""));
    }

    public static void logSuccessWithMap(String logModule, String action, Map<String, String> paramsMap) {
        Log.d("traceSuccess", "page:" + logModule + "--event:" + action + "--map:" + (paramsMap != null ? JSON.toJSONString(paramsMap) : ""));
    }

    public static void logFailure(String logModule, String action, String errorCode, String errorDetail) {
        Log.d("traceFail", "page:" + logModule + "--event:" + action + "--errorCode:" + errorCode + "--errorMessage:" + errorDetail);
    }

    /**
     * Uses its own tag and labels the first field apiName instead of page, so network failures can
     * be filtered apart from other failures.
     */
    public static void logNetworkFailure(String apiName, String errorCode, String errorMsg) {
        Log.d("traceNetworkFail", "apiName:" + apiName + "--errorCode:" + errorCode + "--errorMessage:" + errorMsg);
    }

    public static void logNetworkFailureWithMap(String apiName, String errorCode, String errorMsg, Map<String, String> paramsMap) {
        Log.d("traceNetworkFail", "apiName:" + apiName + "--errorCode:" + errorCode + "--errorMessage:" + errorMsg + "--map:" + (paramsMap != null ? JSON.toJSONString(paramsMap) : ""));
    }
}
