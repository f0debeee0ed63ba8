package com.alibaba.android.dingtalkbase.bizframework.ipc;

import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts the calls to the remote service manager, their total time and their errors.
 */
public final class IpcStat {
    private static final String TAG = "IpcStat";
    private static final AtomicLong callCount = new AtomicLong();
    private static final AtomicLong totalCost = new AtomicLong();
    private static final AtomicLong errorCount = new AtomicLong();

    private IpcStat() {
    }

    public static boolean isEnabled() {
        return true;
    }

    /** Adds the time since begin, a System.currentTimeMillis() value, to the total. */
    public static void recordCost(long begin) {
        totalCost.addAndGet(System.currentTimeMillis() - begin);
    }

    public static void increaseCallCount() {
        callCount.incrementAndGet();
    }

    public static void recordError(String call, Throwable e) {
        errorCount.incrementAndGet();
        Log.w(TAG, call + " failed (" + errorCount.get() + " errors in " + callCount.get() + " calls, "
                + totalCost.get() + " ms)", e);
    }
}
