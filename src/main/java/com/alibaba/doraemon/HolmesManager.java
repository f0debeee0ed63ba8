package com.alibaba.doraemon;

/**
 * Chooses between the two trace back ends: with only-trace on, the TRACE names keep their own
 * fetcher; otherwise they are served by the HOLMES artifact.
 */
public class HolmesManager {
    private static volatile boolean onlyTrace = true;

    public static boolean isOnlyTrace() {
        return onlyTrace;
    }

    public static void setOnlyTrace(boolean only) {
        onlyTrace = only;
    }
}
