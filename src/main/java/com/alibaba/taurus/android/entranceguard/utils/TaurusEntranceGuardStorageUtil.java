package com.alibaba.taurus.android.entranceguard.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.taurus.android.entranceguard.TaurusEntranceGuardManager;

/**
 * The guard's own preferences file. Writes are committed at once, since they are made while the
 * process is going down after a crash. Before init (no application) reads give the default and
 * writes are dropped.
 */
public final class TaurusEntranceGuardStorageUtil {

    private static final String PREFS_NAME = "taurus_entrance_guard";

    private TaurusEntranceGuardStorageUtil() {
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

    public static void remove(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(key).commit();
        }
    }

    private static SharedPreferences prefs() {
        Application application = TaurusEntranceGuardManager.getInstance().getApplication();
        return application == null ? null : application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
