/*
 * Routes log calls through one replaceable LogImp held in a static field, which starts as a
 * wrapper over android.util.Log. Each static method applies String.format only when arguments are
 * passed, then hands tag, formatStr and the resulting text to the logger. setLogger(null) turns
 * every call into a no-op.
 */
package com.alibaba.android.dingtalk.secaop.common;

import android.util.Log;

public class SecAopLog {

    /**
     * Default logger: only tag and msg reach android.util.Log, and formatStr is not written
     * anywhere.
     */
    private static final LogImp androidLogger = new LogImp() {
        @Override
        public void info(String tag, String formatStr, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void debug(String tag, String formatStr, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void warn(String tag, String formatStr, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void error(String tag, String formatStr, String msg) {
            Log.e(tag, msg);
        }

        // Does nothing and never calls onFlush.run. Code waiting on the callback gets no call
        // while this logger is installed.
        @Override
        public void flush(OnFlush onFlush) {

        }
    };

    private SecAopLog() {

    }

    private static LogImp logger = androidLogger;

    public static void setLogger(LogImp logger) {
        SecAopLog.logger = logger;
    }

    public static LogImp getLogger() {
        return logger;
    }

    public static void error(String tag, String formatStr, String format, Object... param) {
        if (logger != null) {
            // With no arguments the format is logged verbatim, so "%" needs no escaping: error(t,
            // f, "100%") logs "100%". With arguments, error(t, f, "%d items", 3) logs "3 items".
            String msg = param == null || param.length == 0 ? format : String.format(format, param);
            logger.error(tag, formatStr, msg);
        }
    }

    /** Logs the throwable's stack trace as the message. */
    public static void error(String tag, String formatStr, Throwable throwable, Object... param) {
        // The stack trace text becomes the format argument of the overload above. Any params are
        // therefore applied to the trace text itself.
        error(tag, formatStr, Log.getStackTraceString(throwable), param);
    }

    public static void warn(String tag, String formatStr, String format, Object... param) {
        if (logger != null) {
            String msg = param == null || param.length == 0 ? format : String.format(format, param);
            logger.warn(tag, formatStr, msg);
        }
    }

    public static void info(String tag, String formatStr, String format, Object... param) {
        if (logger != null) {
            String msg = param == null || param.length == 0 ? format : String.format(format, param);
            logger.info(tag, formatStr, msg);
        }
    }

    public static void debug(String tag, String formatStr, String format, Object... param) {
        if (logger != null) {
            String msg = param == null || param.length == 0 ? format : String.format(format, param);
            logger.debug(tag, formatStr, msg);
        }
    }

    public static void errorWithThrowable(String tag, String formatStr, Throwable e, String format, Object... param) {
        if (logger != null) {
            String msg = param == null || param.length == 0 ? format : String.format(format, param);
            // Two spaces separate the formatted message from the stack trace text.
            msg += "  " + Log.getStackTraceString(e);
            logger.error(tag, formatStr, msg);
        }
    }

    public static void flush(OnFlush onFlush) {
        // Copies the field to a local, so the null check and the flush call use the same logger
        // even if setLogger runs in between.
        LogImp logger = SecAopLog.logger;
        if (logger != null) {
            logger.flush(onFlush);
        }
    }

    public interface LogImp {
        void info(String tag, String formatStr, String msg);

        void debug(String tag, String formatStr, String msg);

        void warn(String tag, String formatStr, String msg);

        void error(String tag, String formatStr, String msg);

        void flush(OnFlush onFlush);
    }

    public interface OnFlush {
        void run();
    }
}
