package com.alibaba.doraemon;

import android.util.Log;

/**
 * Error log of the base library. Messages go to the logger the app installs, else to the system
 * log.
 */
public class DoraemonLog {

    /** Where the library's error messages are written. */
    public interface OutLogger {
        void logError(String tag, String message);
    }

    private static volatile OutLogger outLogger;

    public static void setOutLogger(OutLogger logger) {
        outLogger = logger;
    }

    public static void outLogError(String tag, String message) {
        OutLogger logger = outLogger;
        if (logger != null) {
            logger.logError(tag, message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        outLogError(tag, message);
    }
}
