/*
 * Wraps one private, multi-process SharedPreferences file, named from the package name plus
 * PREFERENCES_SUFFIX, as a process-wide singleton, and mirrors every write and removal into
 * SharedPreferenceDbManager. init must run before any write or removal, because those methods use
 * editor and context without a null check; the getters instead return their defaults while
 * preferences is null. Until the "register_divice_complete" flag reads true, a getter that finds
 * only its default asks the database, and a value found there is written back through copyData. A
 * second file, named with DISABLE_MCM_SUFFIX, holds the disable-MCM integers.
 */
package com.zenraria.emmsdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenraria.emm.support.util.SharedPreferenceDbManager;
import com.zenraria.emmsdk.component.mam.util.AppUtil;
import com.zenraria.emmsdk.consts.NsLog;

public class SharedPreferenceUtil {
    /**
     * Both suffixes are appended to the package name to form preference file names; they are
     * public and non-final, and SpUtil reads PREFERENCES_SUFFIX to find the XML file on disk.
     */
    public static String PREFERENCES_SUFFIX = "_mPreferences";
    public static String DISABLE_MCM_SUFFIX = "_mDisableMCM";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * The application context set by init, null until then; every database call passes it.
     */
    Context context;

    private static SharedPreferenceUtil  instance;
    private static final Object LOCK = new Object();

    private SharedPreferenceUtil(){}

    /**
     * Double-checked lazy creation under LOCK; the returned object cannot store anything until
     * init has been called on it.
     */
    public static SharedPreferenceUtil getInstance(){
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new SharedPreferenceUtil();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        // Keeping the application context rather than the caller's keeps the singleton from
        // holding an Activity alive.
        this.context = context.getApplicationContext();
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed
        // it; calling init again replaces both preferences and editor.
        preferences = this.context.getSharedPreferences(this.context.getPackageName() + PREFERENCES_SUFFIX, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        editor = preferences.edit();
    }

    /**
     * Returns true when preferences is null, but each getter has already returned its default in
     * that case before calling this.
     */
    private boolean isDeviceRegistered() {
        if(preferences == null)
            return true;
        return preferences.getBoolean("register_divice_complete", false);
    }

    /** Forgets every key here and in the backing database. */
    public synchronized void clear() {
        // commit writes synchronously and its result is ignored; the database is cleared only
        // after the file.
        editor.clear();
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).clear();
    }

    /** Forgets key here and in the backing database. */
    public synchronized void remove(String key) {
        editor.remove(key);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).remove(key);
    }

    public synchronized void putString(String key, String value) {
        // A null value is dropped silently, leaving any old value in both stores, so erasing a key
        // needs remove instead.
        if (value == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).save(key, value);
    }

    public synchronized void putBoolean(String key, Boolean value) {
        // value is unboxed here, so a null Boolean throws NullPointerException before either store
        // changes.
        editor.putBoolean(key, value);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).save(key, value);
    }

    public synchronized void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).save(key, value);
    }

    public synchronized int getDisableMcmInt(String key) {
        // Reads the separate disable-MCM file, opened on each call without MODE_MULTI_PROCESS; -1
        // means the key is absent, and the database is not consulted.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + DISABLE_MCM_SUFFIX, Context.MODE_PRIVATE);
        int val = preferences.getInt(key, -1);
        return val;
    }

    public synchronized void putDisableMcmInt(String key, int value) {
        NsLog.d("SharedPreferenceManager", "disable mcm file name :" + context.getPackageName() + DISABLE_MCM_SUFFIX);
        // The write goes to the separate file but is mirrored into the same database as the main
        // file's keys.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + DISABLE_MCM_SUFFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).save(key, value);
    }

    public synchronized void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).save(key, value);
    }

    public synchronized void removeIfPresent(String key) {
        // Both stores change only when the key is in the file; a key held only in the database
        // stays there.
        if (preferences.contains(key)) {
            editor.remove(key);
            editor.commit();
            SharedPreferenceDbManager.getInstance(context).remove(key);
        }
    }

    public synchronized Boolean getBoolean(String key, Boolean defaultValue) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            NsLog.debugRegister("SharedPreferenceManager", "mSharedPreferences is null");
            NsLog.d("SharedPreferenceManager", "mSharedPreferences is null:" + Thread.getAllStackTraces());
            return defaultValue;
        }
        // defaultValue must be non-null, since it is unboxed here and compared below.
        boolean val = preferences.getBoolean(key, defaultValue);
        // Example: default false, file value false, device not registered: the database is asked,
        // and if it returns true, copyData stores true in both places so later reads hit the file.
        // A stored value equal to the default looks the same as a missing key, so it triggers this
        // lookup too.
        if (!isDeviceRegistered() && val == defaultValue.booleanValue()) {
            val = SharedPreferenceDbManager.getInstance(context).getB(key, defaultValue);
            if (val != defaultValue.booleanValue())
                copyData(key, Boolean.valueOf(val));
        }
        return val;
    }

    public synchronized int getInt(String key) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            return -1;
        }

        // -1 serves as both default and missing marker, so while unregistered a stored -1 always
        // sends the lookup to the database.
        int val = preferences.getInt(key, -1);
        if (!isDeviceRegistered() && val == -1) {
            val = SharedPreferenceDbManager.getInstance(context).getI(key, -1);
            if (val != -1)
                copyData(key, Integer.valueOf(val));
        }
        return val;
    }

    public synchronized Long getLong(String key) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null)
            return 0L;
        // Same scheme with 0L as the marker; the result is boxed and never null.
        long val = preferences.getLong(key, 0L);
        if (!isDeviceRegistered() && val == 0L) {
            val = SharedPreferenceDbManager.getInstance(context).getL(key, 0L);
            if (val != 0L)
                copyData(key, Long.valueOf(val));
        }
        return val;
    }

    public synchronized String getString(String key) {
        SharedPreferences preferences = this.preferences;
        if (preferences == null)
            return "";
        // The empty string is the marker; whatever getS returns is passed back even when it is
        // empty.
        String val = preferences.getString(key, "");
        if (!isDeviceRegistered() && TextUtils.isEmpty(val)) {
            val = SharedPreferenceDbManager.getInstance(context).getS(key);
            if (!TextUtils.isEmpty(val))
                copyData(key, val);
        }
        return val;
    }

    // stores the value under its type, then calls AppUtil.copyData2Secom()
    public void copyData(String key, Object value) {
        NsLog.d("SharedPreferenceManager", "copyData2Secom key = " + key + "   value = " + value);
        if (value instanceof String) {
            putString(key, (String) value);
        } else if (value instanceof Boolean) {
            if ("register_divice_complete".equals(key)) {
                NsLog.d("SharedPreferenceManager", "ignore sp key " + "register_divice_complete");
                return;
            }
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        }

        AppUtil.copyData2Secom();
    }

    public synchronized void initAndClear() {
        if(editor == null) {
            init(context);
        }
        // Once an editor exists, this does the same as clear.
        editor.clear();
        editor.commit();
        SharedPreferenceDbManager.getInstance(context).clear();
    }

}
