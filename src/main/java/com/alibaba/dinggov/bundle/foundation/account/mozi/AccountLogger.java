/*
 * Static helpers that send account log lines to GDLogUtil under the fixed tag TaurusAccount. There
 * is one method per level, and each passes its title and business detail through unchanged.
 */
package com.alibaba.dinggov.bundle.foundation.account.mozi;

import com.alibaba.dinggov.util.GDLogUtil;

public class AccountLogger {

    private static final String TAG = "TaurusAccount";

    public static void logVerbose(String title, String bizInfo) {
        GDLogUtil.verbose(TAG, title, bizInfo);
    }

    public static void logDebug(String title, String bizInfo) {
        GDLogUtil.debug(TAG, title, bizInfo);
    }

    public static void logInfo(String title, String bizInfo) {
        GDLogUtil.info(TAG, title, bizInfo);
    }

    public static void logWarn(String title, String bizInfo) {
        GDLogUtil.warn(TAG, title, bizInfo);
    }

    public static void logError(String title, String bizInfo) {
        GDLogUtil.error(TAG, title, bizInfo);
    }

    /**
     * The only level that also forwards a Throwable, through GDLogUtil.errorWithThrowable.
     */
    public static void logException(String title, String bizInfo, Throwable throwable) {
        GDLogUtil.errorWithThrowable(TAG, title, bizInfo, throwable);
    }

}
