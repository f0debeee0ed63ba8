package com.alibaba.taurus.task.util;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.dinggov.util.ThreadPool;

/**
 * Hands work to the main thread or to the shared background pool.
 */
public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task on the shared IO pool.
     */
    public static void execute(Runnable runnable) {
        ThreadPool.getInstance().getIoPool().execute(runnable);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void removeUiCallbacks(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }

    /**
     * One "at class.method(file:line)" line per frame.
     */
    public static String getStackTraceString(StackTraceElement[] stackTrace) {
        StringBuilder builder = new StringBuilder();
        if (stackTrace != null) {
            for (StackTraceElement element : stackTrace) {
                builder.append("at ").append(element).append('\n');
            }
        }
        return builder.toString();
    }
}
