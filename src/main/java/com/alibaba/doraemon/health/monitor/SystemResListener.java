package com.alibaba.doraemon.health.monitor;

/** Told of each call of a watched system resource (type 4: wake locks) with its caller frame. */
public interface SystemResListener {
    void onSystemResCalled(int resType, String callMethod, StackTraceElement stacktrace, Object... args);
}
