/*
 * Static logging helpers that forward a tag and a message to GDLogUtil at a fixed level, always
 * under the module name TaurusSecurity, so every security log line can be filtered by that one
 * module.
 */
package com.alibaba.taurus.security.core.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class SecurityLogger {

    /**
     * Verbose.
     *
     * @param tag     tag
     * @param message message
     */
    public static void logVerbose(String tag, String message) {
        GDLogUtil.verbose("TaurusSecurity", tag, message);
    }
    /**
     * Each method below differs only in the GDLogUtil level it calls; the module name stays the
     * same.
     */
    public static void logDebug(String tag, String message) {
        GDLogUtil.debug("TaurusSecurity", tag, message);
    }
    public static void logInfo(String tag, String message) {
        GDLogUtil.info("TaurusSecurity", tag, message);
    }
    public static void logWarn(String tag, String message) {
        GDLogUtil.warn("TaurusSecurity", tag, message);
    }
    public static void logError(String tag, String message) {
        GDLogUtil.error("TaurusSecurity", tag, message);
    }

    /**
     * This writes at error level and includes the throwable.
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable e) {
        GDLogUtil.errorWithThrowable("TaurusSecurity", tag, message, e);
    }


}
