package com.alibaba.taurus.task.monitor;

/**
 * Each call carries tags and a subFeature with the message. Only verbose has a variant that takes
 * a Throwable.
 */
public interface LogService {
    /**
     * Verbose log.
     */
    void verbose(String tags, String subFeature, String message);

    /**
     * Verbose log with throwable.
     */
    void verboseWithThrowable(String tags, String subFeature, String message, Throwable e);

    /**
     * Debug log.
     */
    void debug(String tags, String subFeature, String message);

    /**
     * Info log.
     */
    void info(String tags, String subFeature, String message);

    /**
     * Warn log.
     */
    void warn(String tags, String subFeature, String message);

    /**
     * Error log.
     */
    void error(String tags, String subFeature, String message);

}
