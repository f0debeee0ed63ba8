/*
 * Provides read-only getters over one private SharedPreferences file named "PreferenceUtils".
 * Every getter goes through getPreferences, which fetches the file again and overwrites the static
 * field on each call. The plain getters default to 0f and false.
 */
package com.alibaba.dinggov.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;

class PreferenceUtils {

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {

        // The application context is used whenever it exists, so the static field does not hold
        // the caller's context; if it is absent, the given context must be non-null or the call
        // throws.
        if (DinggovAppContext.getApplication() != null) {
            context = DinggovAppContext.getApplication();
        }
        preferences = context.getSharedPreferences("PreferenceUtils", Context.MODE_PRIVATE);
        return preferences;
    }

    public static float getFloat(Context context, String key) {

        return getFloatOrDefault(context, key, 0f);
    }

    public static float getFloatOrDefault(Context context, String key, float defaultValue) {

        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key) {

        return getBooleanOrDefault(context, key, false);
    }

    public static boolean getBooleanOrDefault(
            Context context, String key, boolean defaultValue) {

        return getPreferences(context).getBoolean(key, defaultValue);
    }
}
