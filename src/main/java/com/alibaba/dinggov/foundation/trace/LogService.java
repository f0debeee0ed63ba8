package com.alibaba.dinggov.foundation.trace;

/**
 * Log sink of the platform, registered as a bundle service and set on GDLogUtil. Each line has a
 * tag, a sub tag and the message.
 */
public interface LogService {

    void verbose(String tag, String subTag, String message);

    void debug(String tag, String subTag, String message);

    void info(String tag, String subTag, String message);

    void warn(String tag, String subTag, String message);

    void error(String tag, String subTag, String message);

    void errorWithThrowable(String tag, String subTag, String message, Throwable throwable);

    default void error(String tag, String subTag, String message, Throwable throwable) {
        errorWithThrowable(tag, subTag, message, throwable);
    }

    default void log(String tag, String subTag, String message) {
        info(tag, subTag, message);
    }
}
