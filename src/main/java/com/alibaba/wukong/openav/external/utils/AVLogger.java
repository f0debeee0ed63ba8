/*
 * Static logging helpers that send each message two ways. It always goes to the listener held by
 * LogUploader, if one is set. It goes to Android logcat only when verbose logging is enabled for
 * the OpenAV tag. The listener receives the pieces "[", tag, "]" and the message joined by
 * StringUtils.concat. Logcat gets the caller's tag and the message prefixed with "[VoIP] ". The
 * short forms near the end only delegate to the info and debug variants.
 */
package com.alibaba.wukong.openav.external.utils;

import android.util.Log;

public class AVLogger {
    public static final String TAG = "OpenAV";
    public static final String MESSAGE_PREFIX = "[" + "VoIP" + "] ";

    public static void logInfo(String message) {
        logInfoWithTag(TAG, message);
    }

    public static void logInfoWithTag(String tag, String message) {
        // The listener is called before the loggable check, so it receives messages even when
        // logcat output is suppressed; the same order holds in every level method.
        LogUploader.LogInfoListener listener = LogUploader.getInstance().getListener();
        if (listener != null) {
            listener.onLogInfo(StringUtils.concat("[", tag, "]", message));
        }
        if (!isLoggable()) return;
        Log.i(tag, MESSAGE_PREFIX + message);
    }

    public static void logDebug(String message) {
        logDebugWithTag(TAG, message);
    }

    public static void logDebugWithTag(String tag, String message) {
        LogUploader.LogInfoListener listener = LogUploader.getInstance().getListener();
        if (listener != null) {
            listener.onLogInfo(StringUtils.concat("[", tag, "]", message));
        }
        if (!isLoggable()) return;
        Log.d(tag, MESSAGE_PREFIX + message);
    }

    public static void logWarn(String message) {
        logWarnWithTag(TAG, message);
    }

    public static void logWarnWithTag(String tag, String message) {
        LogUploader.LogInfoListener listener = LogUploader.getInstance().getListener();
        if (listener != null) {
            listener.onLogInfo(StringUtils.concat("[", tag, "]", message));
        }
        if (!isLoggable()) return;
        Log.w(tag, MESSAGE_PREFIX + message);
    }

    public static void logError(String message) {
        logErrorWithTag(TAG, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        LogUploader.LogInfoListener listener = LogUploader.getInstance().getListener();
        if (listener != null) {
            listener.onLogInfo(StringUtils.concat("[", tag, "]", message));
        }
        if (!isLoggable()) return;
        Log.e(tag, MESSAGE_PREFIX + message);
    }

    /** Short forms that the callers use. */
    public static void i(String message) {
        logInfo(message);
    }

    public static void i(String tag, String message) {
        logInfoWithTag(tag, message);
    }

    public static void info(String message) {
        logInfo(message);
    }

    public static void d(String message) {
        logDebug(message);
    }

    public static void d(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    public static void debug(String message) {
        logDebug(message);
    }

    public static void debugWithTag(String tag, String message) {
        logDebugWithTag(tag, message);
    }

    private static boolean isLoggable() {
        // Checks the fixed OpenAV tag, not the tag of the message, so one setting governs every
        // tag. At Android's default INFO level this is false unless that tag's level is raised to
        // VERBOSE.
        return Log.isLoggable(TAG, Log.VERBOSE);
    }
}
