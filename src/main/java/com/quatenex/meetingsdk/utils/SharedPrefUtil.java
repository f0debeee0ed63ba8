package com.quatenex.meetingsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatenex.meetingsdk.VisionApp;

/**
 * The meeting SDK's settings, in one private preferences file of the context the SDK was set up
 * with (VisionApp.getContext()). A string read with no default gives "" when absent.
 */
public class SharedPrefUtil {
    private static final String FILE = "meeting_sdk_config";

    private static SharedPreferences prefs() {
        return VisionApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
