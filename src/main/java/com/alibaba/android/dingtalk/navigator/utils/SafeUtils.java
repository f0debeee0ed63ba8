package com.alibaba.android.dingtalk.navigator.utils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Checks intents that other apps send in.
 */
public class SafeUtils {

    private static final String TAG = "SafeUtils";

    /**
     * Reads the intent's extras once; extras that cannot be read (a foreign or broken Parcelable)
     * are dropped, so that later reads of the intent do not throw.
     */
    public static void checkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                extras.keySet();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "drop unreadable extras: " + e);
            intent.replaceExtras((Bundle) null);
        }
    }
}
