/*
 * Runs crash-reporter background work on a shared pool of at most two threads, created once when
 * the class loads. Callers hand tasks to execute, which submits them and prints any rejection
 * instead of throwing it. The nested factory names each thread from a shared counter and sets its
 * priority.
 */
package com.alibaba.taurus.motu.crashreporter.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncThreadPool {

    public static int threadPriority = 10;
    public static final AtomicInteger threadCounter = new AtomicInteger();
    public static Integer poolSize = 2;
    private static ExecutorService executor;

    static {
        // poolSize and threadPriority are read only here, so changing them after the class has
        // loaded does not affect this executor.
        executor = Executors.newFixedThreadPool(poolSize, new CrashThreadFactory(threadPriority));
        try {
            ((ThreadPoolExecutor) executor).setKeepAliveTime(3, TimeUnit.SECONDS);
            ((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
        } catch (Throwable t) {
        }
    }

    public static void execute(Runnable runnable) {
        try {
            executor.submit(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static class CrashThreadFactory implements ThreadFactory {
        private int priority;

        public CrashThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // The counter is static, so names are unique across factories: CrashReporter:0,
            // CrashReporter:1, and so on.
            int number = threadCounter.getAndIncrement();
            Thread thread = new Thread(r, "CrashReporter:" + number);
            thread.setPriority(this.priority);
            return thread;
        }
	}
}
