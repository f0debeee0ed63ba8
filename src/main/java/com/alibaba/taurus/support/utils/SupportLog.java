/*
 * Sends support-module logs to GDLogUtil under the fixed category taurusSupport, passing the
 * caller's tag and message through; logInfo goes out at debug level and logException also hands
 * over the Throwable.
 */
package com.alibaba.taurus.support.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class SupportLog {

    private static final String logTag = "taurusSupport";

    public static void logInfo(String tag, String message) {
        GDLogUtil.debug(logTag, tag, message);
    }

    public static void logError(String tag, String message) {
        GDLogUtil.error(logTag, tag, message);
    }

    public static void logException(String tag, String message, Throwable exception) {
        GDLogUtil.errorWithThrowable(logTag, tag, message, exception);
    }
}
