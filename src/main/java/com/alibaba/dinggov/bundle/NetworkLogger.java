/*
 * Forwards log calls to GDLogUtil under the single tag held in TAG, passing the caller's category
 * and message through unchanged. Every method returns an int status: 0 on each path except
 * logError, which returns -1.
 */
package com.alibaba.dinggov.bundle;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * 网络日志：统一以 TaurusNetwork 为 tag 转发到 GDLogUtil
 */
public class NetworkLogger {
    private static String TAG = "TaurusNetwork";

    public static String getSimpleClassName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static int logVerbose(String category, String message) {
        GDLogUtil.verbose(TAG, category, message);
        return 0;
    }

    public static int logDebug(String category, String message) {
        GDLogUtil.debug(TAG, category, message);
        return 0;
    }

    public static int logInfo(String category, String message) {
        GDLogUtil.info(TAG, category, message);
        return 0;
    }

    public static int logWarn(String category, String message) {
        GDLogUtil.warn(TAG, category, message);
        return 0;
    }

    /**
     * Goes through logThrowable with a null throwable, so the message is logged at error level and
     * 0 is returned.
     */
    public static int logMessage(String category, String message) {
        return logThrowable(category, message, null);

    }

    /**
     * Makes the same GDLogUtil call as logThrowable and differs only in the return value, -1 here
     * against 0 there.
     */
    public static int logError(String category, String message, Throwable throwable) {
        GDLogUtil.errorWithThrowable(TAG, category, message, throwable);
        return -1;
    }

    public static int logThrowable(String category, String message, Throwable t) {
        GDLogUtil.errorWithThrowable(TAG, category, message, t);
        return 0;
    }

    public static int logErrorWithTag(String tag, String category, String message, Throwable throwable) {
        return logThrowable(category, message, throwable);
    }
}
