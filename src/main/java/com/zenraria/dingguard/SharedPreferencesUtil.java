/*
 * Stores and reads strings in the private preferences file "_DingGuard_UMID", shared by both
 * methods so a saved key is read back by getString.
 */
package com.zenraria.dingguard;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static void saveString(Context context, String key, String value) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("_DingGuard_UMID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is on disk when saveString returns.
        editor.commit();
    }

    public static String getString(Context context, String key, String defaultValue) {

        Context ctx = context;
        SharedPreferences sp = ctx.getSharedPreferences("_DingGuard_UMID", Context.MODE_PRIVATE);

        return sp.getString(key, defaultValue);
    }
}
