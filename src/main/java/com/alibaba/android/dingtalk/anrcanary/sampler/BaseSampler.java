/*
 * Runs sample() repeatedly on the shared sub-thread handler from ANRCanaryContext. start() posts
 * the task after intervalMs, and each run calls sample() and reposts itself while running is set.
 * stop() clears the flag and removes any pending run; repeated start() or stop() calls return
 * early under the instance lock.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;

/**
 * 采样器的基类，通过 Handler 实现定时任务。
 */
public abstract class BaseSampler {

    private static final int DEFAULT_INTERVAL_MS = 200;
    protected final long intervalMs; // 采样间隔
    private boolean running = false; // 是否正在运行

    public BaseSampler(long interval) {
        // A zero or negative interval falls back to 200 ms.
        this.intervalMs = interval <= 0L ? DEFAULT_INTERVAL_MS : interval;
    }

    // 开启抽样监控
    public void start() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            // Removing first leaves a single pending run even if an earlier run is still queued on
            // the handler.
            getHandler().removeCallbacks(samplingTask);
            getHandler().postDelayed(samplingTask, intervalMs);
        }
    }

    // 停止抽样监控
    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            getHandler().removeCallbacks(samplingTask);
        }
    }

    protected Handler getHandler() {
        return ANRCanaryContext.getSubThreadHandler();
    }

    private final Runnable samplingTask = new Runnable() {
        @Override
        public void run() {
            sample();
            // 如果没有停止，延时发送下一个抽样任务
            if (running) {
                getHandler().postDelayed(samplingTask, intervalMs);
            }
        }
    };

    abstract public void sample();
}
