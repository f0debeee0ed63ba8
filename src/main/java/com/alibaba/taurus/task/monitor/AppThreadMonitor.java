/*
 * Collects every live thread in the process. It climbs from the current thread's group to the root
 * group, enumerates that group recursively, logs the count plus each thread's name and state, and
 * returns the trimmed array.
 */
package com.alibaba.taurus.task.monitor;

import android.util.Log;

/**
 * 通过该类可以批量获取当前应用程序下的线程信息
 */
public class AppThreadMonitor {

    public static Thread[] listAllThreads() {
        // As a side effect, every call prints the caller's stack trace to standard error.
        Thread.dumpStack();

        ThreadGroup topGroup = Thread.currentThread().getThreadGroup();

        /* Find the root thread group */
        ThreadGroup parentGroup;
        ThreadGroup group = topGroup;
        while ((parentGroup = group.getParent()) != null) {
            group = parentGroup;
        }

        // 预留空间，防止枚举期间线程数增长导致遗漏
        Thread[] threads = new Thread[group.activeCount() * 2];
        // enumerate writes at most array-length threads and returns how many it wrote. For
        // example, with 40 active threads the array has 80 slots; if 37 are written, the copy
        // below is trimmed to 37 so that no null slots are returned.
        int count = group.enumerate(threads);
        Thread[] threadsWithoutHandlerThread = new Thread[count];
        System.arraycopy(threads, 0, threadsWithoutHandlerThread, 0, count);

        Log.d("Thread Info:", " " + threadsWithoutHandlerThread.length);
        for (Thread thread : threadsWithoutHandlerThread) {
            Log.d("Thread Info:", " " + thread.getName() + "@" + thread.getState());
        }
        return threadsWithoutHandlerThread;

    }
}
