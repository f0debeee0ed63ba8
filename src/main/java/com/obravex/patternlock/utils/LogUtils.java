/*
 * Wraps android.util.Log behind one static switch that starts off. Until enable() is called, every
 * level method is a no-op, and no method turns logging off again.
 */
package com.obravex.patternlock.utils;

import android.util.Log;

public class LogUtils {

    private static boolean enabled = false;

    private static final String LOG_TAG = "patternlock";

    /**
     * Example: VerifyUtils.class gives the tag "patternlock.VerifyUtils".
     */
    public static String getTag(Class<?> clazz) {
        return LOG_TAG + "." + clazz.getSimpleName();
    }

    public static void enable() {
        enabled = true;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            Log.v(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable error) {
        if (enabled) {
            Log.d(tag, msg, error);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable error) {
        if (enabled) {
            Log.w(tag, msg, error);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable error) {
        if (enabled) {
            Log.e(tag, msg, error);
        }
    }

    /**
     * Not gated by enabled; it always builds the string.
     */
    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
