/*
 * Forwards log calls to GDLogUtil at the matching level, passing the fixed LOG_TAG first and the
 * caller's tag second, so every entry from this kit shares one top-level tag.
 */
package com.alibaba.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class NotificationKitLogger {
    private static final String LOG_TAG = "TaurusNotificationKitLogger";

    public static void logVerbose(String tag, String msgFormat) {
        GDLogUtil.verbose(LOG_TAG, tag, msgFormat);
    }

    public static void logDebug(String tag, String msgFormat) {
        GDLogUtil.debug(LOG_TAG, tag, msgFormat);
    }

    public static void logInfo(String tag, String msgFormat) {
        GDLogUtil.info(LOG_TAG, tag, msgFormat);
    }

    public static void logWarning(String tag, String msgFormat) {
        GDLogUtil.warn(LOG_TAG, tag, msgFormat);
    }

    public static void logError(String tag, String msgFormat) {
        GDLogUtil.error(LOG_TAG, tag, msgFormat);
    }

    /**
     * The throwable is forwarded at verbose level only; no other level here takes one.
     */
    public static void logVerboseWithThrowable(String tag, String msgFormat, Throwable throwable) {
        GDLogUtil.verboseWithThrowable(LOG_TAG, tag, msgFormat, throwable);
    }
}
