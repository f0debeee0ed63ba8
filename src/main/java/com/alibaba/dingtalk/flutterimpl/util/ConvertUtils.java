/*
 * Wraps a Flutter MethodCall's method name and arguments in a FlutterMethodCall, passing null
 * through as null.
 */
package com.alibaba.dingtalk.flutterimpl.util;

import com.alibaba.dingtalk.flutterinterface.channel.FlutterMethodCall;

import io.flutter.plugin.common.MethodCall;

public class ConvertUtils {


    public static FlutterMethodCall toFlutterMethodCall(MethodCall call) {
       return call == null ? null : new FlutterMethodCall(call.method, call.arguments);
    }
}
