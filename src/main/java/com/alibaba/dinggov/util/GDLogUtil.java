/*
 * Routes log messages to up to two sinks after a numeric level check. Each level method drops the
 * message when logLevel exceeds its threshold. Otherwise it sends the message to the injected
 * LogService if setLogService was called, or else reflectively to a TLog class. It then also sends
 * the message to a LogService looked up from BundlePlatform. Every tag is prefixed with the
 * current thread name, and the remaining public methods are aliases that forward to the level
 * methods.
 */
package com.alibaba.dinggov.util;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.foundation.trace.LogService;

import java.lang.reflect.Method;

public class GDLogUtil {

    /**
     * Thresholds are verbose 2, debug 3, info 4, warn 5 and error 6; a method logs only when
     * logLevel is at most its own number, so setLogLevel(4) keeps info, warn and error and drops
     * verbose and debug.
     */
    public static void setLogLevel(int level) {
        GDLogUtil.logLevel = level;
    }

    /**
     * The default of 2 lets every level through.
     */
    private static int logLevel = 2;

    /**
     * Filled lazily by initBundleLogService; it stays null until BundlePlatform can supply a
     * LogService.
     */
    private static LogService bundleLogService;

    public static void verbose(String logTag, String subTag, String subTagMsg) {
        if (logLevel > 2) {
            return;
        }
        if (null != logService) {
            logService.verbose(threadTag() + logTag, subTag, subTagMsg);
        } else {
            logToTLog("logv", logTag, subTag, subTagMsg);
        }
        // The bundle sink receives the message in addition to the primary sink chosen above, not
        // instead of it.
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.verbose(threadTag() + logTag, subTag, subTagMsg);
        }
    }

    public static void debug(String logTag, String subTag, String subTagMsg) {
        if (logLevel > 3) {
            return;
        }
        if (null != logService) {
            logService.debug(threadTag() + logTag, subTag, subTagMsg);
        } else {
            logToTLog("logd", logTag, subTag, subTagMsg);
        }
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.debug(threadTag() + logTag, subTag, subTagMsg);
        }
    }

    public static void info(String logTag, String subTag, String subTagMsg) {
        if (logLevel > 4) {
            return;
        }
        if (null != logService) {
            logService.info(threadTag() + logTag, subTag, subTagMsg);
        } else {
            logToTLog("logi", logTag, subTag, subTagMsg);
        }
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.info(threadTag() + logTag, subTag, subTagMsg);
        }
    }

    public static void warn(String logTag, String subTag, String subTagMsg) {
        if (logLevel > 5) {
            return;
        }
        if (null != logService) {
            logService.warn(threadTag() + logTag, subTag, subTagMsg);
        } else {
            logToTLog("logw", logTag, subTag, subTagMsg);
        }
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.warn(threadTag() + logTag, subTag, subTagMsg);
        }
    }

    public static void error(String logTag, String subTag, String subTagMsg) {
        if (logLevel > 6) {
            return;
        }
        if (null != logService) {
            logService.error(threadTag() + logTag, subTag, subTagMsg);
        } else {
            logToTLog("loge", logTag, subTag, subTagMsg);
        }
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.error(threadTag() + logTag, subTag, subTagMsg);
        }
    }

    public static void errorWithThrowable(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        if (logLevel > 6) {
            return;
        }
        if (null != logService) {
            logService.error(threadTag() + logTag, subTag, subTagMsg, throwable);
        } else if (throwable != null) {
            logToTLog("loge", logTag, subTag, subTagMsg + "\n" + throwable.getMessage() + "\n");
        } else {
            logToTLog("loge", logTag, subTag, subTagMsg);
        }
        initBundleLogService();
        if (null != bundleLogService) {
            bundleLogService.error(threadTag() + logTag, subTag, subTagMsg, throwable);
        }
    }

    private static void initBundleLogService() {
        // A failed or null lookup leaves the field null, so the lookup is retried on every later
        // log call until it succeeds.
        if (null == bundleLogService) {
            try {
                bundleLogService = BundlePlatform.getService(LogService.class);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void error(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        errorWithThrowable(logTag, subTag, subTagMsg, throwable);
    }

    /** verbose, debug and info carry no throwable of their own: its message is appended to the line. */
    public static void debugWithThrowable(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        debug(logTag, subTag, withThrowable(subTagMsg, throwable));
    }

    public static void verboseWithThrowable(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        verbose(logTag, subTag, withThrowable(subTagMsg, throwable));
    }

    public static void infoWithThrowable(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        info(logTag, subTag, withThrowable(subTagMsg, throwable));
    }

    private static String withThrowable(String subTagMsg, Throwable throwable) {
        // String concatenation uses throwable.toString, so the class name and message follow the
        // text on their own line; a null throwable leaves the message unchanged.
        return throwable == null ? subTagMsg : subTagMsg + "\n" + throwable + "\n";
    }

    /** The log* forms that some callers write, one for each level. */
    public static void logVerbose(String logTag, String subTag, String subTagMsg) {
        verbose(logTag, subTag, subTagMsg);
    }

    public static void logDebug(String logTag, String subTag, String subTagMsg) {
        debug(logTag, subTag, subTagMsg);
    }

    public static void logInfo(String logTag, String subTag, String subTagMsg) {
        info(logTag, subTag, subTagMsg);
    }

    public static void logInfo(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        infoWithThrowable(logTag, subTag, subTagMsg, throwable);
    }

    public static void logWarning(String logTag, String subTag, String subTagMsg) {
        warn(logTag, subTag, subTagMsg);
    }

    public static void logError(String logTag, String subTag, String subTagMsg) {
        error(logTag, subTag, subTagMsg);
    }

    public static void logException(String logTag, String subTag, String subTagMsg, Throwable throwable) {
        errorWithThrowable(logTag, subTag, subTagMsg, throwable);
    }

    /** Short form of error, as many callers write it. */
    public static void e(String logTag, String subTag, String subTagMsg) {
        error(logTag, subTag, subTagMsg);
    }

    /** Short form of debug. */
    public static void d(String logTag, String subTag, String subTagMsg) {
        debug(logTag, subTag, subTagMsg);
    }

    /** A plain log line, written at info level. */
    public static void log(String logTag, String subTag, String subTagMsg) {
        info(logTag, subTag, subTagMsg);
    }

    public static void setLogService(LogService logService) {
        GDLogUtil.logService = logService;
    }

    // 插入线程ID
    private static String threadTag() {
        // Falls back to the numeric thread id only when the name is empty, giving prefixes such as
        // "[main] ".
        String threadTag = Thread.currentThread().getName();
        if (TextUtils.isEmpty(threadTag)) {
            threadTag = "" + Thread.currentThread().getId();
        }
        return "[" + threadTag + "] ";
    }

    private static void logToTLog(String method, String logTag, String subTag, String subTagMsg) {
        try {
            // The class and method are looked up by name on every call; if either is absent, the
            // stack trace is printed and the message is dropped.
            Class tClazz = Class.forName("com.alibaba.taurus.tao.log.TLog");
            Method tMethod = tClazz.getMethod(method, String.class, String.class, String.class);
            tMethod.invoke(null, threadTag() + logTag, subTag, subTagMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Primary sink, set through setLogService; while it is null, messages go to TLog instead.
     */
    private static LogService logService;

}
