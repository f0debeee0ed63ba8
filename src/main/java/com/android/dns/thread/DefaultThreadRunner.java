/*
 * Default IThreadRunner, a lazily created process-wide singleton backed by a scheduled thread
 * pool. The pool is sized at twice the count of cpuN entries in /sys/devices/system/cpu, and its
 * threads are named DNS-1, DNS-2 and so on. submit hands tasks straight to that pool.
 */
package com.android.dns.thread;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class DefaultThreadRunner implements IThreadRunner {

    private static volatile DefaultThreadRunner instance;

    /**
     * Double-checked locking on the volatile field creates a single instance even when several
     * threads call this at once.
     */
    public static IThreadRunner getInstance() {
        if (instance == null) {
            synchronized (DefaultThreadRunner.class) {
                if (instance == null) {
                    instance = new DefaultThreadRunner();
                }
            }
        }
        return instance;
    }

    private ScheduledExecutorService executor;

    private static final int DEFAULT_POOL_SIZE = 2;

    public DefaultThreadRunner() {
        int cpuCount = getCpuCount();
        int processCount = cpuCount == 0 ? DEFAULT_POOL_SIZE : cpuCount;
        // With 4 matching cpu entries the pool has 8 threads; if none can be counted, the default
        // of 2 gives 4.
        int poolSize = processCount * DEFAULT_POOL_SIZE;
        executor = Executors.newScheduledThreadPool(poolSize, new ThreadFactory() {
            private AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public Thread newThread(final Runnable r) {
                Thread thread = new Thread(r);
                thread.setName("DNS-" + threadNumber.getAndIncrement());
                return thread;
            }
        });
    }

    private int getCpuCount() {
        int count = DEFAULT_POOL_SIZE;
        try {
            class _1CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Only the single-digit names cpu0 to cpu9 match, so an entry such as cpu10 is
                    // not counted.
                    if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new _1CpuFilter());
            // If the directory cannot be listed, listFiles returns null and the resulting
            // exception is caught, which leaves the default of 2.
            if (files.length > 0) {
                count = files.length;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return count;
    }

    @Override
    public void submit(String name, Callable<?> task) {
        // The name is not used, and the Future returned by the executor is discarded.
        executor.submit(task);
    }

}
