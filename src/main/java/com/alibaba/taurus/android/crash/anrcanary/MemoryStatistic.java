/*
 * Limits that MemoryStatisticsUtils uses to flag abnormal state: 32-bit virtual size in GB, heap
 * ratios, and fd and thread counts.
 */
package com.alibaba.taurus.android.crash.anrcanary;

class MemoryStatistic {
    private static final String TAG = "MemoryStatistic";
    public static final int TIMEOUT_MS = 1000 * 60;
    public static final float VM_SIZE_LIMIT_GB = 3.5f;
    public static final float JAVA_HEAP_RATIO = 0.9f;
    public static final float NATIVE_HEAP_RATIO = 0.7f;
    public static final int FD_LIMIT = 1000;
    public static final int THREAD_LIMIT = 500;
}
