/*
 * Records stacks of one target thread while it stays stuck, using a lazily created
 * "ANRCanary-Stack" handler thread. resetSampling() marks a new start time and empties the buffer.
 * After that, each run of samplingTask captures the target's stack once baseIntervalMs has passed
 * since the mark. The run then reschedules itself with an interval that grows by the configured
 * factor, up to 60 seconds. Pooled StackTraceInfo entries are guarded by the stackTraces lock and
 * scheduling state by the instance lock, and readers get copies of the entries within a time
 * window.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 堆栈监控类
 */
public class StackSampler {

    private static final long MAX_INTERVAL_MS = 60000L; // 最大延时间隔
    private static final PollMethod pollMethod = new PollMethod("android.os.MessageQueue", "nativePollOnce");

    private final long baseIntervalMs; // 采样间隔
    private long currentIntervalMs; // 当前间隔
    private final Thread targetThread; // 被监控的线程
    private final List<StackTraceInfo> stackTraces = new LinkedList<>(); // 堆栈跟踪信息

    private boolean running = false; // 是否正在运行
    /**
     * Stays -1 until resetSampling() is called, and isStalled() needs a positive value, so nothing
     * is captured before the first reset.
     */
    private long sampleStartTime = -1L;
    private volatile HandlerThread handlerThread;
    private Handler handler;
    private boolean ignoreIdle = false; // 为 false 时，首次采样会重置主线程的 Printer

    private Handler getHandler() {
        // Created on first use; after quitHandlerThread() clears the field, the next call starts a
        // new thread.
        if (handlerThread == null) {
            synchronized (StackSampler.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("ANRCanary-Stack");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }


    public StackSampler(Thread targetThread, long intervalMs) {
        this.targetThread = targetThread;
        this.baseIntervalMs = intervalMs;
        this.currentIntervalMs = baseIntervalMs;
    }

    // 开启堆栈监控
    public void start() {
        synchronized (this) {
            if (running) {
                return;
            }
            running = true;
            // resetInterval() also removes any queued run, so the post below becomes the only
            // pending one.
            resetInterval(); // 恢复初始采样间隔
            getHandler().postDelayed(samplingTask, currentIntervalMs);
        }
    }

    // 延迟处理下一个采样任务
    private void scheduleNext() {
        synchronized (this) {
            if (running) {
                long nextDelay = nextInterval();
                getHandler().removeCallbacks(samplingTask);
                getHandler().postDelayed(samplingTask, nextDelay);
            }
        }
    }

    // 根据采样间隔扩展因子计算下一个间隔
    private long nextInterval() {
        // Example: base 100 ms with factor 2 gives 200, 400, 800 and so on until the 60000 ms cap,
        // where the interval then stays; the product is cast to long, dropping any fraction.
        if (currentIntervalMs < MAX_INTERVAL_MS) {
            currentIntervalMs = (long) Math.min(
                    currentIntervalMs * ANRCanaryContext.getStackSamplerIntervalExtendFactor(),
                    MAX_INTERVAL_MS
            );
        }
        return currentIntervalMs;
    }

    // 停止抽样监控
    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            // Removing the queued run here means a run already executing finds running false in
            // scheduleNext() and does not repost.
            resetInterval(); // 恢复初始采样间隔
        }
    }


    public void resetSampling(boolean ignoreIdle) {
        this.ignoreIdle = ignoreIdle;
        synchronized (stackTraces) {
            // Entries go back to the pool before the list is cleared, which is why the getters
            // hand out copies rather than the stored objects.
            StackTraceInfo.recycle(stackTraces); // 清空采样堆栈
            stackTraces.clear();
            sampleStartTime = SystemClock.uptimeMillis();
        }
        synchronized (this) {
            // Only an interval that has grown is reset and reposted at the base value; at the base
            // interval the already queued run is kept, so a reset never adds a second pending run.
            if (currentIntervalMs > baseIntervalMs) {
                resetInterval();
                // 当正在采样的时候，调度任务
                if (running) {
                    getHandler().postDelayed(samplingTask, currentIntervalMs);
                }
            }
        }
    }

    // 重置间隔
    private void resetInterval() {
        currentIntervalMs = baseIntervalMs;
        getHandler().removeCallbacks(samplingTask);
    }

    private final Runnable samplingTask = new Runnable() {
        // 堆栈被卡超过采样间隔就开始采样
        @Override
        public void run() {
            if (isStalled()) {
                captureStack();
            }
            scheduleNext();
        }

        // 当前采样的堆栈是否被卡住了
        private boolean isStalled() {
            // Compares against the base interval, not the grown one: with base 100 and a start
            // mark at 5000, runs before 5100 capture nothing and runs from 5100 on capture.
            return sampleStartTime > 0L && (sampleStartTime + baseIntervalMs) <= SystemClock.uptimeMillis();
        }
    };

    public List<StackTraceInfo> getStacksSince(long sampleStartTime) {
        return getStacksBetween(sampleStartTime, Long.MAX_VALUE);
    }

    public List<StackTraceInfo> getStacksBetween(long sampleStartTime, long sampleEndTime) {
        List<StackTraceInfo> stacks = new ArrayList<>();
        synchronized (stackTraces) {
            for (StackTraceInfo stack : stackTraces) {
                if (stack == null) {
                    continue;
                }
                long sampleTime = stack.getTime();
                // Both bounds are exclusive, so a sample taken exactly at either bound is left
                // out; null entries are skipped.
                if (sampleStartTime < sampleTime && sampleTime < sampleEndTime) {
                    stacks.add(StackTraceInfo.copyFrom(stack));
                }
            }
        }
        return stacks;
    }

    public int countStacksBetween(long sampleStartTime, long sampleEndTime) {
        int result = 0;
        synchronized (stackTraces) {
            for (StackTraceInfo stack : stackTraces) {
                if (stack == null) {
                    continue;
                }
                long sampleTime = stack.getTime();
                if (sampleStartTime < sampleTime && sampleTime < sampleEndTime) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * 捕获被监控线程的堆栈
     */
    private void captureStack() {
        long now = SystemClock.uptimeMillis();
        // The state is read before taking the stack and again afterwards, and both are stored,
        // since the thread may change state in between.
        Thread.State state = targetThread.getState();
        AnnotatedStackTraceElement[] stackTraceElements = ACUtils.getAnnotatedStackTrace(targetThread);
        if (isValidStack(stackTraceElements)) {
            synchronized (stackTraces) {
                // 只保留采样开始之后采集的堆栈
                if (now > sampleStartTime) {
                    // 首次采样时重置主线程的 Printer
                    if (!ignoreIdle && stackTraces.isEmpty()) {
                        if (ACUtils.isGrayAndDebug()) {
                            ACLog.logInfo("reset printer while idle");
                        }
                        LooperMonitor.getMainInstance().resetPrinter();
                    }
                    stackTraces.add(StackTraceInfo.obtain(currentIntervalMs, stackTraceElements, state,
                            targetThread.getState(), now, sampleStartTime));
                }
            }
        }
    }

    private boolean isValidStack(AnnotatedStackTraceElement[] stackTraceElements) {
        if (ACUtils.isArrayEmpty(stackTraceElements)) return false;
        // A top frame of MessageQueue.nativePollOnce means the thread is waiting for messages
        // rather than stuck, so such a stack is not stored; an empty stack is rejected too.
        return !pollMethod.matchesElement(stackTraceElements[0]);
    }

    public void quitHandlerThread() {
        synchronized (this) {
            if (handlerThread != null) {
                if (handlerThread.isAlive()) {
                    // quitSafely() exists from API 18 and lets messages already due run while
                    // dropping later ones; quit() drops every pending message.
                    if (Build.VERSION.SDK_INT >= 18) {
                        handlerThread.quitSafely();
                    } else {
                        handlerThread.quit();
                    }
                }
                // Clearing the field lets getHandler() start a fresh thread if sampling is used
                // again.
                handlerThread = null;
            }
        }
    }
}
