/*
 * Filter contract: whether to skip an uncaught exception, plus the filter's label.
 */
package com.alibaba.taurus.motu.crashreporter.ignores;

public interface UncaughtExceptionIgnore {
    boolean shouldIgnore(Thread thread, Throwable ex);
    String getName();
}
