/*
 * Wraps one private SharedPreferences file, named after the package plus a fixed suffix, behind a
 * process-wide singleton. The first getInstance call creates the instance and stores the
 * preferences and one shared Editor in static fields. Every save goes through that Editor and
 * commits at once, so writes are synchronous. Readers return fixed defaults ("" for strings, -1
 * for ints) when a key is absent. Boolean arrays are stored as an int bitmask.
 */
package com.zenraria.emmsdk.component.safecontainer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenraria.emmsdk.consts.NsLog;

public class SafeContainerSharedPreferenceUtil {
    private static final String TAG = "SafeContainerSharedPreferenceUtil";
    /**
     * Appended to the package name to build the file name, so each host app gets its own file.
     */
    public static String mSharePreferencesFileName = "_sf_mPreferences";
    private static SharedPreferences mSharedPreferences;
    private static SafeContainerSharedPreferenceUtil mPineapplePreference;
    private static SharedPreferences.Editor mEditor;

    /**
     * Assigns static fields, so the file and editor chosen here are used by every later call,
     * whatever context they pass.
     */
    private SafeContainerSharedPreferenceUtil(Context context) {
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + mSharePreferencesFileName,
                Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static SafeContainerSharedPreferenceUtil getInstance(Context context) {
        synchronized (SafeContainerSharedPreferenceUtil.class) {
            if (mPineapplePreference == null) {
                synchronized (SafeContainerSharedPreferenceUtil.class) {
                    if (mPineapplePreference == null) {
                        mPineapplePreference = new SafeContainerSharedPreferenceUtil(
                                context);
                    }
                }
            }
            return mPineapplePreference;
        }
    }

    public void save(String key, String value) {
        // A null value is silently skipped, so an existing entry under the key is kept rather than
        // cleared.
        if (value == null)
            return;
        mEditor.putString(key, value);
        mEditor.commit();
    }

    public String getS(String key) {
        if (mSharedPreferences == null)
            return "";
        return mSharedPreferences.getString(key, "");
    }

    public void save(String key, boolean[] bs) {
        // getBAValue returns an int, so this delegates to the int overload and the array is read
        // back with getI.
        save(key, getBAValue(bs));
    }

    public void save(String key, Boolean b) {
        mEditor.putBoolean(key, b);
        mEditor.commit();
    }

    public void save(String key, int i) {
        mEditor.putInt(key, i);
        mEditor.commit();
    }

    public int getI(String key) {
        if (mSharedPreferences == null)
            return -1;
        return mSharedPreferences.getInt(key, -1);
    }

    public Boolean getB(String key, Boolean defValue) {
        if (mSharedPreferences == null) {
            NsLog.debugRegister(SafeContainerSharedPreferenceUtil.TAG,
                    "mSharedPreferences is null");
            NsLog.d(SafeContainerSharedPreferenceUtil.TAG,
                    "mSharedPreferences is null:" + Thread.getAllStackTraces());
            return defValue;
        }
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        if (mSharedPreferences == null)
            return false;
        return mSharedPreferences.contains(key);
    }

    public void remove(String key) {
        if (mSharedPreferences.contains(key)) {
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    public int getBAValue(boolean[] bs) {
        int ret = 0;
        for (int i = 0; i < bs.length; i++) {
            // (2 << i) / 2 equals 1 << i for small i, so bit i is set when bs[i] is true; {true,
            // false, true} gives 1 + 0 + 4 = 5. This holds for indices below 30: at i = 30, 2 <<
            // 30 wraps to Integer.MIN_VALUE and halving gives a negative term.
            ret += (2 << i) / 2 * (bs[i] ? 1 : 0);
        }
        return ret;
    }
}
