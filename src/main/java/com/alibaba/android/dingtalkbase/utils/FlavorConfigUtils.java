/*
 * Reads configuration values stored as string resources of the application held by DingtalkBase,
 * and converts them to boolean, int or long. When the text does not convert, the caller's default
 * is used. A resource id that does not exist is not caught here.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

public class FlavorConfigUtils {

    public static boolean hasString(int resId) {
        String value = DingtalkBase.getInstance().getApplication().getString(resId);
        return !TextUtils.isEmpty(value);
    }

    /**
     * The match is case-insensitive: "TRUE" gives true, while "yes" or an empty string gives
     * resDefault.
     */
    public static boolean getBooleanOr(int resId, boolean resDefault) {
        String value = DingtalkBase.getInstance().getApplication().getString(resId);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return resDefault;
    }

    public static String getString(int resId) {
        return DingtalkBase.getInstance().getApplication().getString(resId);
    }

    /**
     * An empty or non-numeric value such as "12a" makes Integer.valueOf throw. The stack trace is
     * printed and resDefault is returned.
     */
    public static int getIntOr(int resId, int resDefault) {
        String value = DingtalkBase.getInstance().getApplication().getString(resId);
        try {
            return Integer.valueOf(value);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return resDefault;
    }

    /**
     * Same fallback as getIntOr, with Long.valueOf for values beyond the int range.
     */
    public static long getLongOr(int resId, long resDefault) {
        String value = DingtalkBase.getInstance().getApplication().getString(resId);
        try {
            return Long.valueOf(value);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return resDefault;
    }

    public static boolean getBoolean(int resId, boolean resDefault) {
        return getBooleanOr(resId, resDefault);
    }

    public static String getStringConfig(int resId) {
        return getString(resId);
    }
}
