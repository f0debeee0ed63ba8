package com.alibaba.taurus.task.util;

/**
 * Device facts that size the thread pools.
 */
public class OSUtil {

    public static int getCpuCoreCount() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }
}
