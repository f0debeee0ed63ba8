/*
 * Base for named Dart-to-native handlers: each subclass reports the method name it answers and a
 * listener that does the work. The static helpers read arguments and reply in one JSON envelope.
 * Errors are also delivered through result.success, so Dart receives them as an ordinary result
 * carrying success 0. Exceptions raised while reading arguments, replying or building JSON are
 * traced and swallowed.
 */
package com.alibaba.dingtalk.flutterimpl.platform.channel;

import com.alibaba.dingtalk.flutterimpl.util.FlutterTraceUtilV2;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

public abstract class AbsMethodCallHandler {

    public abstract String getMethodName();

    public abstract MethodCallListener getListener();

    public static <T> T getArgument(MethodCall call, String key) {
        T value = null;
        try {
            // A missing key or a failed lookup leaves null. Because T is erased, a value of the
            // wrong type fails at the caller's assignment, not here.
            value = call.argument(key);
        } catch (Exception e) {
            FlutterTraceUtilV2.trace("AbsMethodCallHandler", "argument err=", e.getMessage());
        }
        return value;
    }

    public static void sendSuccess(MethodChannel.Result result, JSONObject data) {
        FlutterTraceUtilV2.trace("AbsMethodCallHandler", "success result=", data);

        try {
            result.success(buildResultJson(1, data, 0, null));
        } catch (Exception e) {
            FlutterTraceUtilV2.trace("AbsMethodCallHandler", "success err=", e.getMessage());
        }
    }

    public static void sendError(MethodChannel.Result result, int errorCode, String errorMsg) {
        FlutterTraceUtilV2.trace("AbsMethodCallHandler", "fail errorCode=", errorCode, ", errorMsg=", errorMsg);

        try {
            result.success(buildResultJson(0, null, errorCode, errorMsg));
        } catch (Exception e) {
            FlutterTraceUtilV2.trace("AbsMethodCallHandler", "fail err=", e.getMessage());
        }
    }

    /**
     * For example, sendError(result, 2, null) gives success 0, errorCode 2 and null data and
     * message. org.json's put with a null value removes the key, so data and errorMessage are then
     * absent rather than null.
     */
    private static JSONObject buildResultJson(int success, JSONObject data, int errCode, String errMsg) {
        JSONObject json = new JSONObject();
        try {
            json.put("success", success);
            json.put("data", data);
            json.put("errorCode", errCode);
            json.put("errorMessage", errMsg);
        } catch (Exception e) {
            FlutterTraceUtilV2.trace("AbsMethodCallHandler", "buildResultJson err=", e.getMessage());
        }

        return json;
    }
}
