package com.alibaba.wukong.base;

import com.alibaba.doraemon.Priority;
import com.alibaba.wukong.WKExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A pool of named threads for the engine. Waiting work is taken by priority and, within one
 * priority, in the order it came; idle threads end after a while.
 */
public class WKThreadExecutor implements WKExecutor {

    private static final AtomicLong sSequence = new AtomicLong();

    private final ThreadPoolExecutor mPool;

    public WKThreadExecutor(final String name, int threads) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        int size = Math.max(1, threads);
        mPool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), factory);
        mPool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable task) {
        execute(task, Priority.NORMAL);
    }

    @Override
    public void execute(Runnable task, Priority priority) {
        if (task != null) {
            mPool.execute(new Task(task, priority == null ? Priority.NORMAL : priority));
        }
    }

    private static final class Task implements Runnable, Comparable<Task> {
        private final Runnable mTask;
        private final Priority mPriority;
        private final long mSequence = sSequence.getAndIncrement();

        Task(Runnable task, Priority priority) {
            mTask = task;
            mPriority = priority;
        }

        @Override
        public void run() {
            mTask.run();
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = mPriority.compareTo(other.mPriority);
            return byPriority != 0 ? byPriority : Long.compare(mSequence, other.mSequence);
        }
    }
}
