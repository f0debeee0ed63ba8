/*
 * Static facade over Android SharedPreferences that reads, writes, removes and clears string
 * entries through a pluggable PreferencesImp, which the host installs with setPreferencesImp.
 * Until one is set, reads return the caller's default and writes, removes and clears do nothing.
 * Each operation also has an overload taking a boolean m: true asks the implementation for the
 * two-argument store with true, false uses the plain one.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.content.SharedPreferences;

public class SecAopPreferences {
    /**
     * Supplies the SharedPreferences instances; what name, the default store and the flag select
     * is decided by the implementation.
     */
    public abstract static class PreferencesImp {
        public abstract SharedPreferences getSharedPreferences(String name);

        public abstract SharedPreferences getSharedPreferences(String name, boolean m);

        public abstract SharedPreferences getDefaultSharedPreferences();

        public abstract SharedPreferences getDefaultSharedPreferences(boolean m);
    }


    /**
     * Shared by every static method, and a null value means no store is available.
     */
    private static PreferencesImp preferencesImp;

    private SecAopPreferences() {}


    public static void setPreferencesImp(PreferencesImp imp) {
        preferencesImp = imp;
    }


    public static PreferencesImp getPreferencesImp() {
        return preferencesImp;
    }


    public static String getString(String key) {
        // Reads through getSharedPreferences(null) rather than the default store, with an empty
        // default; for example, with no implementation set, getString("k") returns "".
        return getString(null, key, "");
    }



    /**
     * Unlike the one-argument form, this overload reads the default store.
     */
    public static String getString(String key, String defaultValue) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = preferencesImp.getDefaultSharedPreferences();
            return sharedPreferences.getString(key, defaultValue);
        }

        return defaultValue;
    }


    public static String getString(String name, String key, String defaultValue) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = preferencesImp.getSharedPreferences(name);
            return sharedPreferences.getString(key, defaultValue);
        }

        return defaultValue;
    }


    public static String getString(String key, boolean m) {
        // Like getString(key), this routes to the named-store overload with name null and default
        // "", passing m through.
        return getString(null, key, "", m);
    }



    public static String getString(String key, String defaultValue, boolean m) {
        if (preferencesImp != null) {
            // When m is false this reads the same store as getString(key, defaultValue).
            SharedPreferences sharedPreferences = m ?  preferencesImp.getDefaultSharedPreferences(true) : preferencesImp.getDefaultSharedPreferences();
            return sharedPreferences.getString(key, defaultValue);
        }

        return defaultValue;
    }


    public static String getString(String name, String key, String defaultValue, boolean m) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = m ? preferencesImp.getSharedPreferences(name, true) : preferencesImp.getSharedPreferences(name);
            return sharedPreferences.getString(key, defaultValue);
        }

        return defaultValue;
    }



    public static void putString(String key, String value) {
        // Writes to the store returned for name null.
        putString(null, key, value);
    }




    public static void putString(String name, String key, String value) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = preferencesImp.getSharedPreferences(name);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            // apply updates the in-memory store at once and persists in the background, so a
            // following read of the same store sees the value, but a process crash before the
            // write finishes can lose it.
            editor.apply();
        }
    }


    public static void putString(String key, String value, boolean m) {
        putString(null, key, value, m);
    }




    public static void putString(String name, String key, String value, boolean m) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = m ? preferencesImp.getSharedPreferences(name, true) : preferencesImp.getSharedPreferences(name);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }


    public static void remove(String key) {
        remove(null, key);
    }


    public static void remove(String name, String key) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = preferencesImp.getSharedPreferences(name);
            sharedPreferences.edit().remove(key).apply();
        }
    }


    public static void clear() {
        clear(null);
    }


    /**
     * Identical to clear(): both empty only the store for name null, not every named store.
     */
    public static void clearAll() {
        clear(null);
    }


    public static void clear(String name) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = preferencesImp.getSharedPreferences(name);
            // Removes every key in that one store.
            sharedPreferences.edit().clear().apply();
        }
    }


    public static void remove(String key, boolean m) {
        remove(null, key, m);
    }


    public static void remove(String name, String key, boolean m) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = m ? preferencesImp.getSharedPreferences(name, true) : preferencesImp.getSharedPreferences(name);
            sharedPreferences.edit().remove(key).apply();
        }
    }

    public static void clear(boolean m) {
        clear(null, m);
    }


    /**
     * Same as clear(m), so only the store for name null is emptied.
     */
    public static void clearAll(boolean m) {
        clear(null, m);
    }


    public static void clear(String name, boolean m) {
        if (preferencesImp != null) {
            SharedPreferences sharedPreferences = m ? preferencesImp.getSharedPreferences(name, true) : preferencesImp.getSharedPreferences(name);
            sharedPreferences.edit().clear().apply();
        }
    }
}
