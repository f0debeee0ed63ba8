package com.alibaba.android.dingtalkui.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * Holds the application context, set once at start, and reads resources through it.
 */
public class ContextUtils {
    private static Context sContext;

    public static void init(Application application) {
        if (application != null) {
            sContext = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return sContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return sContext.getResources().getColor(resId, sContext.getTheme());
    }

    public static ColorStateList getColorStateList(int resId) {
        return sContext.getResources().getColorStateList(resId, sContext.getTheme());
    }

    public static Drawable getDrawable(int resId) {
        return sContext.getResources().getDrawable(resId, sContext.getTheme());
    }

    public static int getDimensionPixelSize(int resId) {
        return sContext.getResources().getDimensionPixelSize(resId);
    }

    public static float getDimension(int resId) {
        return sContext.getResources().getDimension(resId);
    }

    public static float getDimen(int resId) {
        return getDimension(resId);
    }
}
