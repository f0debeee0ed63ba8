/*
 * Lazily creates one shared holder for two fixed-size executors: one sized to the processor count
 * for computation and one with 64 threads for blocking work. Both pools use a single thread
 * factory, so thread names are numbered across both.
 */
package com.example.sw_sdk.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SwThreadPoolUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile SwThreadPoolUtils threadPoolUtils = null;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);
        public Thread newThread(Runnable r) {
            // The counter is shared by both pools, so names run #1, #2, and so on across them.
            return new Thread(r, "ThreadPoolUtils #" + mCount.getAndIncrement());
        }
    };
    private int CPUCOUNT = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor cpuExecutor;
    private ThreadPoolExecutor iOExecutor;

    public SwThreadPoolUtils() {
        // Core and maximum sizes match and the deque is unbounded, so a pool never grows past its
        // core size and extra tasks wait in the queue; core threads do not time out by default, so
        // the 30-second keep-alive has no effect.
        cpuExecutor = new ThreadPoolExecutor(CPUCOUNT, CPUCOUNT, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), sThreadFactory);
        iOExecutor = new ThreadPoolExecutor(64, 64, 30L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), sThreadFactory);
    }
    public static SwThreadPoolUtils getInstance() {
        if (threadPoolUtils == null) {
            synchronized (SwThreadPoolUtils.class) {
                if (threadPoolUtils == null) {
                    threadPoolUtils = new SwThreadPoolUtils();
                }
            }
        }
        return threadPoolUtils;
    }
    public ThreadPoolExecutor getCpuExecutor() {
        return cpuExecutor;
    }
    public ThreadPoolExecutor getiOExecutor() {
        return iOExecutor;
    }
}
