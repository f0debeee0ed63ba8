package com.alibaba.dingtalk.flutterimpl.util;

/**
 * 对flutter打印统一封装
 */
public class FlutterTraceUtil {

    public static void trace(String tag, Object... args) {
        FlutterTraceUtilV2.trace(tag, args);
    }

    /**
     * Message-only form. With no tag the output prefix is "[N]: ".
     */
    public static void trace(String msg) {
        FlutterTraceUtilV2.trace(null, new Object[]{msg});
    }

    /**
     * Error line: the args joined, at the error level ("[E]").
     */
    public static void traceError(Object... args) {
        FlutterTraceUtilV2.traceWithLevel(null, 30, args);
    }
}
