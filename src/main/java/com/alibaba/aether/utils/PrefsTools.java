/*
 * Wraps the application's default SharedPreferences in static typed get and put helpers.
 * getPreferences lazily creates and caches the instance from the DingtalkBase application, and
 * every helper goes through it. When no application is set, the helpers do nothing or return a
 * zero value. Writes go through commitEditor, which picks apply or commit by SDK version.
 */
package com.alibaba.aether.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.Utils;

public class PrefsTools {
    /**
     * Cache filled on the first getPreferences call that finds an application, and cleared
     * whenever the application is found null.
     */
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        // The application check runs before the cache check, so a null application drops a cached
        // instance. A later call with an application set builds it again.
        if (DingtalkBase.getInstance().getApplication() == null) {
            preferences = null;
            return null;
        }

        if (preferences != null) {
            return preferences;
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(DingtalkBase.getInstance().getApplication());
        return preferences;
    }

    public static void putInt(String name, int value) {
        if(getPreferences() == null) return;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(name, value);
        commitEditor(editor);
    }
    public static int getInt(String name){
        return getInt(name,0);
    }
    /**
     * When preferences are unavailable this returns 0, not def, and the other getters likewise
     * return 0L, false or "" whatever default is passed. With preferences present, a missing key
     * gives def, so getInt("k", 7) gives 7.
     */
    public static int getInt(String name, int def) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) return 0;
        return localSharedPreferences.getInt(name, def);
    }

    public static void putLong(String name, long value) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putLong(name, value);
        commitEditor(localEditor);
    }

    public static long getLong(String name) {
        return getLong(name, 0L);
    }

    public static long getLong(String name, long defaultValue) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return 0L;
        }
        return localSharedPreferences.getLong(name, defaultValue);
    }

    public static void putBoolean(String name, boolean value) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putBoolean(name, value);
        commitEditor(localEditor);
    }

    public static boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return false;
        }
        return localSharedPreferences.getBoolean(name, defaultValue);
    }

    public static void putString(String name, String value) {
        // An empty name or a null value is ignored, so this method cannot store null or clear a
        // key with it.
        if (TextUtils.isEmpty(name) || value == null) {
            return;
        }
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.putString(name, value);
        commitEditor(localEditor);
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    /**
     * A missing key returns defaultValue as given, so passing null can yield null, even though the
     * no-preferences path yields "".
     */
    public static String getString(String name, String defaultValue) {
        SharedPreferences localSharedPreferences = getPreferences();
        if (localSharedPreferences == null) {
            return "";
        }
        return localSharedPreferences.getString(name, defaultValue);
    }

    /**
     * apply reports no result, and the boolean that commit returns is discarded, so callers never
     * learn whether a write succeeded.
     */
    public static void commitEditor(final SharedPreferences.Editor editor) {
        // Write asynchronously where the platform supports it, otherwise commit synchronously
        if (Utils.isSdkVersionAtLeast(9)){
            editor.apply();
        }
        else {
            editor.commit();
        }
    }
}
