package com.alibaba.android.dingtalkbase.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

/**
 * Reads intent extras without throwing: a null intent, a missing key or extras that fail to
 * unparcel give the default.
 */
public class IntentUtils {
    private static final String TAG = "IntentUtils";

    public static Bundle getExtras(Intent intent) {
        try {
            return intent == null ? null : intent.getExtras();
        } catch (Exception e) {
            Log.w(TAG, "getExtras failed", e);
            return null;
        }
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getStringExtra(key);
        } catch (Exception e) {
            Log.w(TAG, "getStringExtra failed", e);
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getIntExtra failed", e);
            return defaultValue;
        }
    }

    public static long getLongExtra(Intent intent, String key, long defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getLongExtra(key, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getLongExtra failed", e);
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String key, boolean defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getBooleanExtra(key, defaultValue);
        } catch (Exception e) {
            Log.w(TAG, "getBooleanExtra failed", e);
            return defaultValue;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getSerializableExtra(key);
        } catch (Exception e) {
            Log.w(TAG, "getSerializableExtra failed", e);
            return null;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        try {
            return intent == null ? null : intent.getParcelableExtra(key);
        } catch (Exception e) {
            Log.w(TAG, "getParcelableExtra failed", e);
            return null;
        }
    }

    /** Any extra under the key, whatever its type. */
    public static Object getObjectExtra(Intent intent, String key) {
        Bundle extras = getExtras(intent);
        try {
            return extras == null ? null : extras.get(key);
        } catch (Exception e) {
            Log.w(TAG, "getObjectExtra failed", e);
            return null;
        }
    }

    public static Object getExtraObject(Intent intent, String key) {
        return getObjectExtra(intent, key);
    }
}
