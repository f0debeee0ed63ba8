/*
 * Wraps a method name and its untyped arguments for Flutter channel calls. Arguments can be read
 * whole through an unchecked cast, or by key when they are a Map or a JSONObject; any other
 * non-null type makes keyed access throw ClassCastException.
 */
package com.alibaba.dingtalk.flutterinterface.channel;

import java.util.Map;

import org.json.JSONObject;

/**
 * Flutter方法调用封装
 *
 */
public class FlutterMethodCall {

    /**
     * 方法名
     */
    public final String method;

    /**
     * 方法入参
     */
    public final Object arguments;

    public FlutterMethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The cast is unchecked, so a wrong type shows up as ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getArguments() {
        return (T) arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T getArgument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return (T) ((Map) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            // opt returns null for a missing key, matching Map.get.
            return (T) ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }

    /**
     * Uses containsKey or has, so a Map key mapped to null still counts as present.
     */
    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        }
        if (arguments instanceof Map) {
            return ((Map) arguments).containsKey(key);
        } else if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).has(key);
        }
        throw new ClassCastException();
    }
}
