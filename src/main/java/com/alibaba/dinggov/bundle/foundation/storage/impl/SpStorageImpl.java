/*
 * Stores strings and booleans in a private SharedPreferences file named by the constructor's name
 * argument. Writes use apply, so reads in this process see them at once while the disk write
 * happens later, and each put returns true however that write ends. Every keyed call first runs a
 * key check that does anything only in debug builds.
 */
package com.alibaba.dinggov.bundle.foundation.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.storage.ISpStorage;
import com.alibaba.dinggov.util.StringUtil;

public class SpStorageImpl implements ISpStorage {
    private static final String tag = SpStorageImpl.class.getSimpleName();
    private SharedPreferences preferences;
    private boolean encrypted;
    private boolean cached;

    public SpStorageImpl(final String name, final boolean encrypted, final boolean cached) {
        preferences = DinggovAppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.encrypted = encrypted;
        this.cached = cached;
    }

    @Override
    public boolean putString(final String key, final String value) {
        checkKey(key);
        preferences.edit().putString(key, value).apply();
        return true;
    }

    @Override
    public String getString(final String key, final String defaultValue) {
        checkKey(key);
        return preferences.getString(key, defaultValue);
    }

    @Override
    public boolean putBoolean(final String key, final boolean value) {
        checkKey(key);
        preferences.edit().putBoolean(key, value).apply();
        return true;
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        checkKey(key);
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void remove(final String key) {
        checkKey(key);
        preferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        // Removes every key in this named file, including ones written by other instances opened
        // with the same name.
        preferences.edit().clear().apply();
    }

    private void checkKey(final String key) {
        // In release builds the check does nothing, so null or empty keys go straight to
        // SharedPreferences.
        if (DinggovAppContext.isDebug()) {
            if (StringUtil.isEmpty(key)) {
                throw new RuntimeException("SharedPreference's key is NULL!");
            }
        }
    }
}
