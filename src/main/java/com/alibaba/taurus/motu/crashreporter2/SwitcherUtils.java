package com.alibaba.taurus.motu.crashreporter2;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the crash reporter's switches, which AnrOrangeLauncher saves into the default preferences.
 */
class SwitcherUtils {

    static String getValue(String key, String defaultValue) {
        Context context = Global.getAppContext();
        if (context == null) {
            return defaultValue;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }
}
