package com.alibaba.dingtalk.magicmedia.utils;

import android.util.Log;

/**
 * The image loader's log, written to the system log under the caller's tag.
 */
public final class MagicMediaLog {
    private MagicMediaLog() {
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
