/*
 * Routes log messages under the fixed tag pillar to a pluggable Logger, and falls back to
 * android.util.Log through a default logger. The native library is loaded in the static
 * initializer because setLevel and release call native code. setLevel sets the Java-side threshold
 * and passes the same level to native code; messages whose priority is below the threshold are
 * dropped. logger and level are volatile, so a change made on one thread is seen by threads that
 * log.
 */
package com.melnorix.pillar.util;

import android.util.Log;

import com.melnorix.pillar.interfaces.Logger;

public class LogSystem {
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    private static final Logger defaultLogger;
    private static volatile Logger logger;
    private static volatile int level;

    static {
        System.loadLibrary("native-lib");
        defaultLogger = new Logger() {
            @Override
            public int log(int priority, String tag, String msg) {
                return Log.println(priority, tag, msg);
            }
        };
        logger = defaultLogger;
        // Level 0 is below DEBUG (3), so every priority is logged until setLevel raises it.
        level = 0;
    }

    private static int log(int priority, String tag, byte[] msg) {
        return logInternal(priority, tag, new String(msg));
    }

    private static int logInternal(int priority, String tag, String msg) {
        if (priority < level) {
            // do nothing
        } else if (logger != null) {
            return logger.log(priority, tag, msg);
        } else {
            defaultLogger.log(priority, tag, msg);
        }
        return -1;
    }

    private static void logWithTag(int priority, String msg) {
        logInternal(priority, "pillar", msg);
    }

    public static void d(String msg) {
        logWithTag(DEBUG, msg);
    }

    public static void e(String msg) {
        logWithTag(ERROR, msg);
    }

    public static void i(String msg) {
        logWithTag(INFO, msg);
    }

    public static void initLogger(Logger l) {
        if (l != null) {
            logger = l;
        } else {
            logger = defaultLogger;
        }
    }

    private static native int nativeSetLevel(int level);

    public static int setLevel(int lvl) {
        level = lvl;
        return nativeSetLevel(lvl);
    }

    public static void w(String msg) {
        logWithTag(WARN, msg);
    }

    public static native int release();
}
