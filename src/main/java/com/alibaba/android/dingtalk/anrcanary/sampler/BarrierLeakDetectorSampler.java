/*
 * Periodically asks BarrierLeakDetector to check for a leaked sync barrier, but only while the
 * main looper is quiet. start() adds a listener to the main LooperMonitor. That listener sets
 * dispatchEndTime to -1 while a message is dispatched and to the uptime when the dispatch ends.
 * sample() runs every two seconds on BaseSampler's handler thread and reads that value. It skips
 * the check during a dispatch, and within two seconds after one ends.
 */
package com.alibaba.android.dingtalk.anrcanary.sampler;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.BarrierLeakDetector;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

/**
 * 侦测消息屏障泄漏
 */
public class BarrierLeakDetectorSampler extends BaseSampler {

    // 滞后消息侦测耗时
    private static final long DETECT_TIMEOUT_MS = 1000L;
    // 时间间隔最低 2 秒
    private static final long DISPATCH_END_THRESHOLD_MS = 2000L;

    // 上一转发结束时间，转发中为 -1
    private volatile long dispatchEndTime;

    // 转发监控变化回调
    private final LooperMonitor.LooperDispatchListener dispatchListener = new LooperMonitor.LooperDispatchListener() {
        @Override
        public void onDispatchStart(String message) {
            BarrierLeakDetectorSampler.this.onDispatchStart();
        }

        @Override
        public void onDispatchEnd(String message) {
            BarrierLeakDetectorSampler.this.onDispatchEnd();
        }
    };

    public BarrierLeakDetectorSampler() {
        // The sampling period and the quiet-time threshold are the same two seconds, so the
        // detector is asked at most once per period.
        super(DISPATCH_END_THRESHOLD_MS);
    }

    private void onDispatchStart() {
        dispatchEndTime = -1L;
    }

    private void onDispatchEnd() {
        dispatchEndTime = SystemClock.uptimeMillis();
    }

    // 开启抽样监控
    @Override
    public void start() {
        super.start();
        // Until the first dispatch ends after this point, dispatchEndTime keeps its default 0, so
        // the gap to the current uptime is large and the first samples do run the check.
        LooperMonitor.getMainInstance().addListener(dispatchListener);
    }

    @Override
    public void sample() {
        if (dispatchEndTime < 0L) {
            // 正在转发消息，不侦测
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("isDispatching, return");
            }
            return;
        }

        long uptimeMillis = SystemClock.uptimeMillis();
        // 距离上一个消息转发结束不足 2 秒，不侦测
        if (uptimeMillis - dispatchEndTime < DISPATCH_END_THRESHOLD_MS) {
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("nearly dispatch end, return， deltaTime = " + (uptimeMillis - dispatchEndTime));
            }
            return;
        }

        // The one-second value is the detection timeout passed to the singleton detector;
        // listeners added through addListener register on that same singleton, so they receive
        // this check's results.
        BarrierLeakDetector.getInstance().checkLeakBarrier(DETECT_TIMEOUT_MS);
    }

    public void addListener(IBarrierLeakDetectorListener listener) {
        BarrierLeakDetector.getInstance().addListener(listener);
    }

    public void removeListener(IBarrierLeakDetectorListener listener) {
        BarrierLeakDetector.getInstance().removeListener(listener);
    }
}
