/*
 * Thin wrappers over android.util.Log that write under the fixed tag MotuCrashSDK. warn always
 * takes a throwable, while error comes in a text-only form and a form that also takes a throwable.
 */
package com.alibaba.taurus.motu.crashreporter;

import android.util.Log;

/**
 * Motu 模块的日志跟踪工具
 */
public class LogUtil {


    public static final String LOG_TAG = "MotuCrashSDK";
    public static void debug(String text) {
        Log.d(LOG_TAG, text);
    }

    public static void warn(String text, Throwable t) {
        Log.w(LOG_TAG, text, t);
    }

    public static void info(String text) {
        Log.i(LOG_TAG, text);
    }

    public static void error(String text) {
        Log.e(LOG_TAG, text);
    }

    public static void error(String text, Throwable t) {
        Log.e(LOG_TAG, text, t);
    }
}
