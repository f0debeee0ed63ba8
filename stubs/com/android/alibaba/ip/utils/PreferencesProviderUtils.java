// Stand-in for the maker's instant-patch PreferencesProviderUtils: reads the patch engine's settings
package com.android.alibaba.ip.utils;

import android.content.Context;

public class PreferencesProviderUtils {
    public static int getInt(Context context, String prefsName, String key, int defaultValue) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
