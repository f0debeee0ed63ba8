/*
 * Thin static facade that forwards each log call to GDLogUtil under one fixed outer tag, passing
 * the caller's tag as the second argument. The one exception is logDebugIf with its condition set:
 * it skips GDLogUtil and writes straight to logcat, and only when DinggovAppContext reports a
 * debug build.
 */
package com.alibaba.taurus.media.image.log;

import android.util.Log;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;

public class Logger {
    private static final String TAG = "TaurusAndroidMedia";

    public static void info(String tag, String txt) {
        GDLogUtil.info(TAG, tag, txt);
    }

    public static void debug(String tag, String txt){
        // Passing false sends debug output through GDLogUtil rather than logcat, so debug() never
        // depends on the build type.
        logDebugIf(tag, txt, false);
    }

    /**
     * When condition is set, logs to logcat only in debug builds; otherwise logs through GDLogUtil.
     */
    public static void logDebugIf(String tag, String txt, boolean condition) {
        if (condition) {
            if (DinggovAppContext.isDebug()){
                Log.d(tag, txt);
            }
        }else{
            GDLogUtil.debug(TAG, tag, txt);
        }
    }

    public static void warn(String tag, String txt) {
        GDLogUtil.warn(TAG, tag, txt);
    }

    public static void verbose(String tag, String txt) {
        GDLogUtil.verbose(TAG, tag, txt);
    }

    public static void error(String tag, String error) {
        GDLogUtil.error(TAG, tag, error);
    }

    public static void errorWithThrowable(String tag, String info, Throwable e) {
        GDLogUtil.errorWithThrowable(TAG, tag, info, e);
    }
}
