/*
 * Turns task lifecycle events into two one-shot timers on the supplied Handler. onStart arms a 3 s
 * start timeout; onRunning cancels it and arms a 10 s running timeout; the terminal events cancel
 * the timers. When a timer fires, the matching ThreadMonitorCallback method runs on the Handler's
 * thread. Events must come in the order onStart, then onRunning, for the two timers to hand over
 * correctly.
 */
package com.alibaba.taurus.task.monitor;

import android.os.Handler;

import com.alibaba.taurus.task.callback.ITaskCallback;

/**
 * Thread 异常监控：任务开始后超过默认排队时间仍未运行，或运行超过默认执行时间仍未结束时，通知回调。
 */
public class ThreadMonitor implements ITaskCallback<Object> {
    private ThreadMonitorCallback callback;
    private Handler handler;

    /*
     * 默认队列等待时间
     */
    private static final long START_TIMEOUT_MS = 3000;

    /*
     * 默认执行时间
     */
    private static final long RUNNING_TIMEOUT_MS = 10000;

    /**
     * 开始时，等待队列，超时任务
     */
    private Runnable startTimeoutTask = new Runnable() {
        public void run() {
            if (callback != null) {
                callback.onStartTimeout();
            }
        }
    };

    /**
     * 线程执行超时任务
     */
    private Runnable runningTimeoutTask = new Runnable() {
        public void run() {
            if (callback != null) {
                callback.onRunningTimeout();
            }
        }
    };

    public ThreadMonitor(Handler handler, ThreadMonitorCallback callback) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        // If onRunning has not arrived within 3000 ms, startTimeoutTask fires once. Because
        // Handler.removeCallbacks drops every pending post of the Runnable, a repeated onStart is
        // also cancelled by a single removal.
        handler.postDelayed(startTimeoutTask, START_TIMEOUT_MS);
    }

    @Override
    public void onRunning() {
        handler.removeCallbacks(startTimeoutTask);
        // Example: started at t=0 and running at t=2000. The start timer is removed and the
        // running timer becomes due at t=12000, unless onFinish, onError or onCancel comes first.
        handler.postDelayed(runningTimeoutTask, RUNNING_TIMEOUT_MS);
    }

    @Override
    public void onFinish() {
        // onError and onCancel below also remove both timers, so a task that ends without
        // finishing reports no timeout.
        handler.removeCallbacks(runningTimeoutTask);
    }

    /**
     * No timer is touched here, so a success event on its own does not stop a pending timeout.
     */
    @Override
    public void onSuccess(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        handler.removeCallbacks(startTimeoutTask);
        handler.removeCallbacks(runningTimeoutTask);
    }

    @Override
    public void onCancel() {
        handler.removeCallbacks(startTimeoutTask);
        handler.removeCallbacks(runningTimeoutTask);
    }
}
