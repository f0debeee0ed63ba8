/*
 * Thin wrappers that forward each message to GDLogUtil at the matching level. Every call uses the
 * fixed module tag UPGRADE_CORE with the caller's tag after it, so all upgrade logs can be
 * filtered together.
 */
package com.alibaba.taurus.core.utils;

import com.alibaba.dinggov.util.GDLogUtil;

public class UpgradeCoreLogger {
    public static void logInfo(String tag, String msg) {
        GDLogUtil.logInfo("UPGRADE_CORE", tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
        GDLogUtil.logVerbose("UPGRADE_CORE", tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        GDLogUtil.logDebug("UPGRADE_CORE", tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        GDLogUtil.logWarning("UPGRADE_CORE", tag, msg);
    }

    public static void logError(String tag, String msg) {
        GDLogUtil.logError("UPGRADE_CORE", tag, msg);
    }

    public static void logInfo(String tag, String msg, Throwable reason) {
        GDLogUtil.logInfo("UPGRADE_CORE", tag, msg, reason);
    }
}
