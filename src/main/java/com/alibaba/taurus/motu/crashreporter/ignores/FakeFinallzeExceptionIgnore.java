package com.alibaba.taurus.motu.crashreporter.ignores;

import java.util.concurrent.TimeoutException;

/**
 * Ignores the TimeoutException that the VM's FinalizerWatchdogDaemon throws when an object's
 * finalize() runs too long: it is no crash of the app's own code.
 */
public class FakeFinallzeExceptionIgnore implements UncaughtExceptionIgnore {

    @Override
    public boolean shouldIgnore(Thread thread, Throwable ex) {
        return ex instanceof TimeoutException && "FinalizerWatchdogDaemon".equals(thread.getName());
    }

    @Override
    public String getName() {
        return "FakeFinallzeExceptionIgnore";
    }
}
