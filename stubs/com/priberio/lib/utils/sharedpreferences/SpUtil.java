// Stand-in for the maker's priberio SpUtil: the scanner SDK's settings in SharedPreferences
package com.priberio.lib.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("priberio_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
