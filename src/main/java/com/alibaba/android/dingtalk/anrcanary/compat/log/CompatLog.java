package com.alibaba.android.dingtalk.anrcanary.compat.log;

/**
 * The compat layer's log; it writes to the logger that the canary sets, or nowhere before that.
 */
public final class CompatLog {
    public interface Logger {
        void info(String msg);

        void error(String msg, Throwable thr);
    }

    private static volatile Logger logger;

    private CompatLog() {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }

    public static void log(String msg) {
        Logger current = logger;
        if (current != null) {
            current.info(msg);
        }
    }

    public static void logError(String msg, Throwable thr) {
        Logger current = logger;
        if (current != null) {
            current.error(msg, thr);
        }
    }
}
