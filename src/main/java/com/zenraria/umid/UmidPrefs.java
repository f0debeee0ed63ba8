/*
 * Reads and writes string values in one private SharedPreferences file shared by all keys.
 */
package com.zenraria.umid;

import android.content.Context;
import android.content.SharedPreferences;

public class UmidPrefs {
    private static final String PREF_NAME = "_DingGuard_UMID";

    /**
     * 根据key 获取value
     */
    public static String getPrefValue(Context ctx, String key
            , String deValue) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(key, deValue);
    }

    /**
     * 保存key 和 value
     */
    public static void putPrefValue(Context ctx, String key, String value) {
        SharedPreferences.Editor edit = ctx.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // Writes synchronously and ignores the returned success flag, so a failed save goes
        // unnoticed by callers.
        edit.commit();
    }
}
