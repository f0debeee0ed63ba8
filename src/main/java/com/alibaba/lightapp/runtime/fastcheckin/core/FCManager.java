package com.alibaba.lightapp.runtime.fastcheckin.core;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * Fast check-in: started again whenever a plan ends, so that it goes on with the plans that are
 * left. The scan for check-in points is not part of this program, so starting only records it.
 */
public final class FCManager {

    private static volatile long lastStart;

    private FCManager() {
    }

    public static void start() {
        lastStart = System.currentTimeMillis();
        RuntimeTrace.trace("attendance", "FCManager", "fast check-in started at " + lastStart);
    }
}
