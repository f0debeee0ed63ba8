/*
 * A static logging front that sends each message to a main logger and, if one is set, also to an
 * extra logger. The main logger is the primary logger when one is set, otherwise a DefaultLogger
 * built on first use. logError and logErrorDetail log only when ACUtils.isGrayAndDebug passes, and
 * logDebug only when ACUtils.isDebugMode passes. The info, warning and "Always" error methods log
 * with no such check.
 */
package com.alibaba.android.dingtalk.anrcanary.base.log;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

public class ACLog {

    public static void setPrimaryLogger(Logger logger) {
        ACLog.primaryLogger = logger;
    }

    /**
     * An extra logger that also receives the logged messages.
     * @param logger the extra logger, or null to remove it
     */
    public static void setExtraLogger(Logger logger) {
        ACLog.extraLogger = logger;
    }

    public static void logError(String msg) {
        // When this check fails, nothing is logged; use logErrorAlways to log an error without the
        // check.
        if (ACUtils.isGrayAndDebug()) {
            getLogger().log(Logger.LogLevel.Error, msg);
            // The field is copied to a local once, so a concurrent setExtraLogger(null) between
            // the null check and the call cannot cause a NullPointerException.
            Logger loggerRef = extraLogger;
            if (null != loggerRef) {
                loggerRef.log(Logger.LogLevel.Error, msg);
            }
        }
    }

    public static void logErrorDetail(String msg, Throwable error) {
        if (ACUtils.isGrayAndDebug()) {
            getLogger().log(Logger.LogLevel.Error, msg, error);
            Logger loggerRef = extraLogger;
            if (null != loggerRef) {
                loggerRef.log(Logger.LogLevel.Error, msg, error);
            }
        }
    }

    public static void logDebug(String msg) {
        // Debug output depends on a different check than the error methods above.
        if (ACUtils.isDebugMode()) {
            getLogger().log(Logger.LogLevel.Debug, msg);
            Logger loggerRef = extraLogger;
            if (null != loggerRef) {
                loggerRef.log(Logger.LogLevel.Debug, msg);
            }
        }
    }

    public static void logInfo(String msg) {
        getLogger().log(Logger.LogLevel.Info, msg);
        Logger loggerRef = extraLogger;
        if (null != loggerRef) {
            loggerRef.log(Logger.LogLevel.Info, msg);
        }
    }

    public static void logWarning(String msg) {
        getLogger().log(Logger.LogLevel.Warning, msg);
        Logger loggerRef = extraLogger;
        if (null != loggerRef) {
            loggerRef.log(Logger.LogLevel.Warning, msg);
        }
    }

    public static void logWarningWithCause(String msg, Throwable error) {
        getLogger().log(Logger.LogLevel.Warning, msg, error);
        Logger loggerRef = extraLogger;
        if (null != loggerRef) {
            loggerRef.log(Logger.LogLevel.Warning, msg, error);
        }
    }

    public static void logErrorAlways(String msg) {
        getLogger().log(Logger.LogLevel.Error, msg);
        Logger loggerRef = extraLogger;
        if (null != loggerRef) {
            loggerRef.log(Logger.LogLevel.Error, msg);
        }
    }

    public static void logErrorAlwaysWithCause(String msg, Throwable error) {
        getLogger().log(Logger.LogLevel.Error, msg, error);
        Logger loggerRef = extraLogger;
        if (null != loggerRef) {
            loggerRef.log(Logger.LogLevel.Error, msg, error);
        }
    }

    /**
     * Implementations receive the level, the message and, in the second form, the throwable that
     * goes with it.
     */
    public static interface Logger {

        void log(LogLevel logLevel, String msg);

        void log(LogLevel logLevel, String msg, Throwable throwable);

        enum LogLevel {Debug, Info, Warning, Error}
    }

    /**
     * When null, getLogger falls back to the default logger.
     */
    private static Logger primaryLogger;

    /**
     * Volatile so the double-checked creation in getDefaultLogger publishes a fully built
     * DefaultLogger to other threads.
     */
    private static volatile Logger defaultLogger;

    private static Logger extraLogger;

    /**
     * Returns the primary logger if one is set, otherwise the default logger.
     */
    private static Logger getLogger() {
        Logger loggerRef = primaryLogger;
        return null == loggerRef ? getDefaultLogger() : loggerRef;
    }

    private static Logger getDefaultLogger() {
        // Checked first without the lock, and again under the lock, so only one DefaultLogger is
        // ever built.
        if (null == defaultLogger) {
            synchronized (ACLog.class) {
                if (null == defaultLogger) {
                    defaultLogger = new DefaultLogger();
                }
            }
        }
        return defaultLogger;
    }
}
