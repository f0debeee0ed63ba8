/*
 * Performance records of the light-app runtime, written as "dinamicx" trace lines.
 */
package com.alibaba.lightapp.runtime.monitor;

public class RuntimeStatistics {

    /** One DinamicX engine start: whether it succeeded, its cost in ms, and the error if any. */
    public static void commitDXInitPerf(boolean success, long costTime, String errorMsg) {
        RuntimeTrace.trace("dinamicx", "initPerf",
                "success=" + success + ", cost=" + costTime + (errorMsg == null ? "" : ", error=" + errorMsg));
    }
}
