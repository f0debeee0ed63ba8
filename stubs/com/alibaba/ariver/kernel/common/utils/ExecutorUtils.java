// Stand-in for the maker's Ariver ExecutorUtils: runs work off the main thread on a pool per executor type
package com.alibaba.ariver.kernel.common.utils;

import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {
    private static final Map<ExecutorType, ExecutorService> POOLS = new ConcurrentHashMap<>();

    public static ExecutorService getExecutor(ExecutorType type) {
        ExecutorService pool = POOLS.get(type);
        if (pool == null) {
            synchronized (POOLS) {
                pool = POOLS.get(type);
                if (pool == null) {
                    pool = Executors.newCachedThreadPool();
                    POOLS.put(type, pool);
                }
            }
        }
        return pool;
    }

    /** Runs now when already off the main thread, else on the type's pool. */
    public static void runNotOnMain(ExecutorType type, Runnable task) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            task.run();
        } else {
            getExecutor(type).execute(task);
        }
    }
}
