package com.alibaba.taurus.videoplayer.api.util;

import com.alibaba.dinggov.util.GDLogUtil;

/**
 * 视频播放的日志 Logger
 */
public class PlayerLogger {

    /**
     * Log at verbose level.
     *
     * @param tag     tag
     * @param message log message
     */
    public static void verbose(String tag, String message) {
        // Every level logs under the fixed module name "VideoPlayer"; the tag only tells callers
        // apart within that module.
        GDLogUtil.verbose("VideoPlayer", tag, message);
    }

    /**
     * Log at debug level.
     *
     * @param tag     tag
     * @param message log message
     */
    public static void debug(String tag, String message) {
        GDLogUtil.debug("VideoPlayer", tag, message);

    }

    /**
     * Log at info level.
     *
     * @param tag     tag
     * @param message log message
     */
    public static void info(String tag, String message) {
        GDLogUtil.info("VideoPlayer", tag, message);
    }

    /**
     * Log at warning level.
     *
     * @param tag     tag
     * @param message log message
     */
    public static void warn(String tag, String message) {
        GDLogUtil.warn("VideoPlayer", tag, message);
    }

    /**
     * Log at error level.
     *
     * @param tag     tag
     * @param message log message
     */
    public static void error(String tag, String message) {
        GDLogUtil.error("VideoPlayer", tag, message);
    }

    /**
     * Log a message together with a throwable.
     *
     * @param tag       tag
     * @param message   log message
     * @param throwable the log throwable
     */
    public static void verboseWithThrowable(String tag, String message, Throwable throwable) {
        GDLogUtil.verboseWithThrowable("VideoPlayer", tag, message, throwable);
    }
}
