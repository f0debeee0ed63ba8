/*
 * Lazily created singleton over one SharedPreferences file named after the app package plus
 * "_preferences", loaded through PrefUtils and cached. setContext must be called first. Until then
 * every write is dropped and every read returns a fixed fallback of 0, "", false or null, ignoring
 * the caller's default. Writes go through commitEditor, which applies them asynchronously.
 */
package com.alibaba.wukong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.PrefUtils;
import com.alibaba.wukong.auth.AuthCrypto;

public class PrefsTools {

    public static PrefsTools instance;

    /**
     * Set only by setContext. While it is null, getPreferences also clears the cached preferences.
     */
    public Context context;
    /**
     * Loaded by getPreferences on first use and then reused. getDecryptedString and clearSession
     * read this field directly after getPreferences has filled it.
     */
    public SharedPreferences preferences = null;

    synchronized public static PrefsTools getInstance() {
        if (instance == null) {
            instance = new PrefsTools();
        }
        return instance;
    }

    public String getDecryptedString(String key) {
        // Loads preferences through getPreferences(). It returns null when no context is set, and
        // it returns null on any exception.
        if (getPreferences() == null) {
            return null;
        }
        try {
            String original = preferences.getString(key, null);
            String decrypted = AuthCrypto.decrypt(original);
            return decrypted;
        } catch (Exception e) {
            return null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void commitEditor(SharedPreferences.Editor editor) {
        // apply() makes the change visible to readers at once and writes it to disk in the
        // background, so the caller does not learn whether the disk write succeeded.
        editor.apply();
    }

    public void putInt(String field, int Value) {
        if (getPreferences() == null) {
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(field, Value);
        commitEditor(editor);
    }

    public void putLong(String field, long Value) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putLong(field, Value);
        commitEditor(editor);
    }

    public void putString(String field, String Value) {
        // Empty keys and null values are ignored, so this cannot be used to remove a key.
        if (TextUtils.isEmpty(field) || Value == null) {
            return;
        }
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(field, Value);
        commitEditor(editor);
    }

    public void putBoolean(String field, boolean Value) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        editor.putBoolean(field, Value);
        commitEditor(editor);
    }

    /**
     * 获取配置的整数
     */
    public int getInt(String field, int nullValue) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            // Returns 0 here, not nullValue; getInt("x", 5) gives 0 while no context is set.
            // getLong does the same.
            return 0;
        }
        return preference.getInt(field, nullValue);
    }

    public long getLong(String field, long nullValue) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            return 0;
        }
        return preference.getLong(field, nullValue);
    }

    /**
     * 获取SharedPreferences实例，未设置Context时返回null
     */
    public SharedPreferences getPreferences() {
        if (context == null) {
            // Replacing the context with null discards the cache. Replacing it with another
            // non-null context keeps the preferences loaded earlier.
            preferences = null;
            return preferences;
        }
        if (preferences != null) {
            return preferences;
        }
        // For package name "a.b", the file name is "a.b_preferences".
        preferences = PrefUtils.getSharedPreferences(context.getPackageName()
                + "_preferences");
        return preferences;
    }

    /**
     * 获取配置的字符串
     */
    public String getString(String field, String nullValue) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            // Returns an empty string while no context is set, not nullValue. Once preferences
            // exist, a missing key yields nullValue, which may be null.
            return "";
        }
        return preference.getString(field, nullValue);
    }

    /**
     * 获取配置的布尔量
     */
    public boolean getBoolean(String field, boolean nullValue) {
        SharedPreferences preference = getPreferences();
        if (preference == null) {
            // Returns false while no context is set, even when nullValue is true.
            return false;
        }
        return preference.getBoolean(field, nullValue);
    }

    /**
     * 清除会话数据
     */
    public void clearSession() {
        // Loads preferences through getPreferences(), so it does nothing when no context is set. Only
        // these two keys are removed, and errors are swallowed.
        if (getPreferences() == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("tempToken");
            editor.remove("kickMsg");
            editor.apply();
        } catch (Exception e) {
            // DO NOTHING
        }
    }
}
