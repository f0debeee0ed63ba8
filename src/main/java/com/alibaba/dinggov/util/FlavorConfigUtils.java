/*
 * Reads build-flavor settings stored as string resources of the application and turns them into
 * typed values, treating an empty string as unset. Each getter resolves the resource again on
 * every call through DinggovAppContext, so it needs the application object set. Values that can't
 * be parsed fall back to the caller's default.
 */
package com.alibaba.dinggov.util;

import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;

public class FlavorConfigUtils {

    public static boolean isConfigSet(int resId) {
        String v = DinggovAppContext.getApplication().getString(resId);
        return !TextUtils.isEmpty(v);
    }

    public static boolean getBooleanConfig(int resId, boolean defaultValue) {
        String v = DinggovAppContext.getApplication().getString(resId);
        // Matching ignores case, so "TRUE" or "False" count; any other text, including an empty
        // string, yields defaultValue.
        if (Boolean.TRUE.toString().equalsIgnoreCase(v)) {
            return true;
        } else if (Boolean.FALSE.toString().equalsIgnoreCase(v)) {
            return false;
        } else {
            return defaultValue;
        }
    }

    public static String getStringConfig(int resId) {
        return DinggovAppContext.getApplication().getString(resId);
    }

    public static int getIntConfig(int resId, int defaultValue) {
        String v = DinggovAppContext.getApplication().getString(resId);
        try {
            if (TextUtils.isEmpty(v)) {
                return defaultValue;
            } else {
                // parseInt accepts no spaces or decimals, so " 5" or "5.0" throw, are caught and
                // fall back to defaultValue; out-of-range numbers do the same.
                return Integer.parseInt(v);
            }
        } catch (Throwable t) {
            // ignore
        }
        return defaultValue;
    }

    public static long getLongConfig(int resId, long defaultValue) {
        String v = DinggovAppContext.getApplication().getString(resId);
        try {
            if (TextUtils.isEmpty(v)) {
                return defaultValue;
            } else {
                return Long.parseLong(v);
            }
        } catch (Throwable t) {
            // ignore
        }
        return defaultValue;
    }

    /** getStringConfig, getBooleanConfig and getLongConfig under the short names that other callers use. */
    public static String getString(int resId) {
        return getStringConfig(resId);
    }

    public static boolean getBoolean(int resId, boolean defaultValue) {
        return getBooleanConfig(resId, defaultValue);
    }

    public static long getLong(int resId, long defaultValue) {
        return getLongConfig(resId, defaultValue);
    }
}
