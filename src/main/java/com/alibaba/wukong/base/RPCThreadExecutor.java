/*
 * Process-wide thread pool that RPCRequestHandler uses to run listener callbacks away from the
 * thread that received the result. The pool is created lazily through the Holder class on the
 * first getInstance call. Threads are named with the prefix, then " #", then a counter that starts
 * at 1.
 */
package com.alibaba.wukong.base;

import com.alibaba.doraemon.utils.StringUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RPCThreadExecutor {
    public static final String THREAD_NAME_PREFIX = "RPCThreadExecutor";

    public final ThreadPoolExecutor executor;
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public RPCThreadExecutor() {
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, StringUtils.getAppendString(
                        THREAD_NAME_PREFIX, " #",
                        String.valueOf(threadCounter.getAndIncrement())));
            }
        };

        // The queue is unbounded, so the pool never grows beyond its 2 core threads; a third
        // concurrent task waits in the queue in arrival order.
        executor = new ThreadPoolExecutor(2, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    public static RPCThreadExecutor getInstance() {
        return Holder.getInstance();
    }

    /**
     * The JVM initialises Holder on its first access, which creates INSTANCE once without explicit
     * locking.
     */
    public static final class Holder {
        public static final RPCThreadExecutor INSTANCE = new RPCThreadExecutor();

        public static RPCThreadExecutor getInstance() {
            return INSTANCE;
        }
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
