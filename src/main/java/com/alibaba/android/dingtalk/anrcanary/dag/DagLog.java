/*
 * Static logging under one tag, gated by an enabled flag that is false by default; DagTestLog
 * reads the same flag.
 */
package com.alibaba.android.dingtalk.anrcanary.dag;

import android.util.Log;

public class DagLog {
    public static final String TAG = "DagChecker";
    protected static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void logError(String msg) {
        if (enabled){
            Log.e(TAG, msg);
        }
    }

    /**
     * Unlike the other methods, this logs even when disabled; findCircles reports caught
     * exceptions through it.
     */
    public static void logError(String msg, Throwable throwable) {
        Log.e(TAG, msg, throwable);
    }

    public static void logWarning(String msg) {
        if (enabled){
            Log.w(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled){
            Log.i(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (enabled){
            Log.d(TAG, msg);
        }
    }
}
