/*
 * Lazily builds three shared fixed-size executors, common with 16 threads, log with 1 and major
 * with 3, each made on first request under a class lock. All go through createExecutor with an
 * unbounded queue and a 60-second keep-alive. Their threads come from NetworkThreadFactory, which
 * names them and gives them background priority.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import android.os.Process;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * NetworkThreadPoolExecutorFactory
 */
public class NetworkThreadPoolExecutorFactory {
    private static int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
    /**
     * volatile pairs with the double-checked lock in the getters so a thread that skips the lock
     * still sees a fully built executor.
     */
    private volatile static ThreadPoolExecutor commonExecutor;
    private volatile static ThreadPoolExecutor logExecutor;
    private volatile static ThreadPoolExecutor majorExecutor;

    private static final int MAJOR_POOL_SIZE = 3;
    private static final int COMMON_POOL_SIZE = 16;
    private static final int KEEP_ALIVE_SECONDS = 60;

    /**
     * Returns a NetWork ThreadPoolExecutor
     *
     * @return commonExecutor
     */
    public static ThreadPoolExecutor getCommonExecutor() {
        if (commonExecutor == null) {
            synchronized (NetworkThreadPoolExecutorFactory.class) {
                if (commonExecutor == null) {
                    // Core and maximum sizes are equal and capacity 0 gives an unbounded queue, so
                    // the pool never grows past 16 threads and extra tasks wait in the queue.
                    commonExecutor = createExecutor(COMMON_POOL_SIZE, COMMON_POOL_SIZE, KEEP_ALIVE_SECONDS, 0,
                            new NetworkThreadFactory(threadPriority, "common"));
                }
            }
        }
        return commonExecutor;
    }

    public static ThreadPoolExecutor getLogExecutor() {
        if (logExecutor == null) {
            synchronized (NetworkThreadPoolExecutorFactory.class) {
                if (logExecutor == null) {
                    // One thread with a FIFO queue runs log tasks one at a time in the order they
                    // were submitted.
                    logExecutor = createExecutor(1, 1, KEEP_ALIVE_SECONDS, 0,
                            new NetworkThreadFactory(threadPriority, "log"));
                }
            }
        }
        return logExecutor;
    }

    public static ThreadPoolExecutor getMajorExecutor() {
        if (majorExecutor == null) {
            synchronized (NetworkThreadPoolExecutorFactory.class) {
                if (majorExecutor == null) {
                    majorExecutor = createExecutor(MAJOR_POOL_SIZE, MAJOR_POOL_SIZE, KEEP_ALIVE_SECONDS, 0,
                            new NetworkThreadFactory(threadPriority, "major"));
                }
            }
        }
        return majorExecutor;
    }

    /**
     * Returns a NetWork ThreadPoolExecutor
     *
     * @param corePoolSize size of corePoolSize
     * @param maximumPoolSize size of maximumPoolSize
     * @param keepAliveTime keepAliveTime
     * @param queueCapacity queue Capacity
     * @param threadFactory threadFactory
     * @return thread pool executor
     */
    public static ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, int keepAliveTime,
            int queueCapacity, ThreadFactory threadFactory) {
        // A capacity of 0 or less gives an unbounded queue, and with it ThreadPoolExecutor never
        // starts threads beyond corePoolSize, so maximumPoolSize has no effect; a positive
        // capacity bounds the queue, and once queue and maximum are both full, new tasks are
        // rejected.
        BlockingQueue<Runnable> queue = queueCapacity > 0 ? new LinkedBlockingQueue<Runnable>(queueCapacity)
                : new LinkedBlockingQueue<Runnable>();

        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                TimeUnit.SECONDS, queue, threadFactory);

        // allowCoreThreadTimeOut throws for a zero keep-alive, hence the guard; with 60 seconds,
        // idle core threads exit and are recreated for the next task.
        if (keepAliveTime > 0) {
            threadPoolExecutor.allowCoreThreadTimeOut(true);
        }
        return threadPoolExecutor;
    }

    /**
     * define thread factory
     */
    static class NetworkThreadFactory implements ThreadFactory {

        /**
         * Both constructors overwrite this initial value.
         */
        private int priority = 10;

        /**
         * Each factory has its own counter, so numbering starts at 0 per pool: the first common
         * thread is "TaurusNetwork_common_Thread:0", and an empty name drops the middle part.
         */
        private final AtomicInteger threadCounter = new AtomicInteger();

        private String name = "";

        public NetworkThreadFactory(int priority) {
            this.priority = priority;

        }

        public NetworkThreadFactory(int priority, String name) {
            this.priority = priority;
            this.name = name;

        }

        @Override
        public Thread newThread(final Runnable runnable) {
            StringBuilder stringBuilder = new StringBuilder(32);
            stringBuilder.append("TaurusNetwork_");
            if (!TextUtils.isEmpty(name)) {
                stringBuilder.append(name).append("_");
            }
            stringBuilder.append("Thread:").append(threadCounter.getAndIncrement());
            return new Thread(runnable, stringBuilder.toString()) {
                @Override
                public void run() {
                    // Process.setThreadPriority acts on the calling thread, so it is called here
                    // inside run on the new thread, not in newThread, which runs on the submitting
                    // thread.
                    Process.setThreadPriority(NetworkThreadFactory.this.priority);
                    super.run();
                }
            };
        }
    }

}
