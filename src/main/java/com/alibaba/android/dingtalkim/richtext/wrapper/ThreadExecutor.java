package com.alibaba.android.dingtalkim.richtext.wrapper;

import android.os.Process;

import com.alibaba.doraemon.Priority;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The named worker threads that markdown parsing and layout run on, at the thread priority the
 * render needs (IMMEDIATE for the input's instant render).
 */
public class ThreadExecutor implements Executor {
    private final ThreadPoolExecutor executor;

    public ThreadExecutor(final String name, int threads, final Priority priority) {
        final int count = Math.max(1, threads);
        final AtomicInteger index = new AtomicInteger();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(final Runnable runnable) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(toThreadPriority(priority));
                        runnable.run();
                    }
                }, name + "-" + index.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
        executor = new ThreadPoolExecutor(count, count, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
        executor.allowCoreThreadTimeOut(true);
    }

    private static int toThreadPriority(Priority priority) {
        if (priority == null) {
            return Process.THREAD_PRIORITY_BACKGROUND;
        }
        switch (priority) {
            case IMMEDIATE:
                return Process.THREAD_PRIORITY_DISPLAY;
            case HIGH:
                return Process.THREAD_PRIORITY_DEFAULT;
            case LOW:
                return Process.THREAD_PRIORITY_LOWEST;
            default:
                return Process.THREAD_PRIORITY_BACKGROUND;
        }
    }

    @Override
    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
