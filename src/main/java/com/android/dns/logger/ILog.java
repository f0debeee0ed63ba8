/*
 * Sink that Logger forwards messages to, with or without a throwable.
 */
package com.android.dns.logger;

public interface ILog  {

    void log(String tag, String content);

    void logWithThrowable(String tag, String content, Throwable throwable);
}
