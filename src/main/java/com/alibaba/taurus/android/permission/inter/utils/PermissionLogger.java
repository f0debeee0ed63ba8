/*
 * Thin static facade over GDLogUtil. Each method passes the fixed tag TaurusPermission first, then
 * the caller's tag and message, so all permission logs share one top-level tag.
 */
package com.alibaba.taurus.android.permission.inter.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class PermissionLogger {

    private static final String TAG = "TaurusPermission";

    public static void logVerbose(String tag, String msg) {
        GDLogUtil.verbose(TAG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        GDLogUtil.debug(TAG, tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        GDLogUtil.info(TAG, tag, msg);
    }

    public static void logWarn(String tag, String msg) {
        GDLogUtil.warn(TAG, tag, msg);
    }

    public static void logError(String tag, String msg) {
        GDLogUtil.error(TAG, tag, msg);
    }

    /**
     * Only the verbose level has a variant that also forwards a Throwable.
     */
    public static void logVerboseWithThrowable(String tag, String msg, Throwable tb) {
        GDLogUtil.verboseWithThrowable(TAG, tag, msg, tb);
    }
}
