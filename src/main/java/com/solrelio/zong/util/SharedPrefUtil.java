package com.solrelio.zong.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The video client's settings, in the preferences file "zong_config" of the running
 * application (found through the framework's current application).
 */
public final class SharedPrefUtil {
    private static final String FILE = "zong_config";
    private static SharedPreferences prefs;

    private SharedPrefUtil() {
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
            } catch (Exception e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return prefs;
    }

    /**
     * The stored text, or "" when nothing is stored under the key.
     */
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

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
