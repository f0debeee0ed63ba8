/*
 * Detects stretches when periodic samples arrive late, taken as a sign that the system is busy.
 * sample compares each call's time with lastSampleTime plus intervalMs. Once the lag exceeds
 * busyThresholdMs for minConsecutiveCount calls in a row, a busy period opens, listeners are told
 * once, and each later late call moves its end forward. The first on-time call closes the period
 * into busyInfos, which keeps only records that ended within the last 20000 ms. start resets the
 * state and loads both thresholds; getHandler lazily creates a dedicated HandlerThread that
 * release quits.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.SystemBusyInfo;
import com.alibaba.android.dingtalk.anrcanary.sampler.BaseSampler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SystemBusyRecorder extends BaseSampler {
    /**
     * Volatile so the double-checked creation in getHandler publishes the thread only after the
     * handler is set.
     */
    private volatile HandlerThread workerThread;
    private Handler workerHandler;
    private int busyThresholdMs;
    private int minConsecutiveCount;

    private long lastSampleTime;
    /**
     * Long.MIN_VALUE marks unset; isCurrentlyBusy treats any value that is not positive as unset.
     */
    private long lastBusyTime = Long.MIN_VALUE;
    private long busyStartTime = Long.MIN_VALUE;
    private long firstSlowTime = Long.MIN_VALUE;

    private final List<SystemBusyInfo> busyInfos = new LinkedList<>();
    /**
     * Counts late samples in a row; it is reset only by an on-time sample.
     */
    private final AtomicInteger consecutiveCount = new AtomicInteger(0);
    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed from
     * other threads.
     */
    private final List<ISystemBusyListener> listeners = new CopyOnWriteArrayList<>();

    public SystemBusyRecorder() {
        super(ANRCanaryContext.getSystemBusyTaskInterval());
    }

    public interface ISystemBusyListener {
        void onSystemBusy();
    }

    @Override
    public void sample() {
        // Example: lastSampleTime 1000 and intervalMs 500 give expectedTime 1500; a call at 1800
        // has a diff of 300, which counts as late when busyThresholdMs is 200.
        long uptimeMillis = SystemClock.uptimeMillis();
        long expectedTime = lastSampleTime + intervalMs;
        long diff = uptimeMillis - expectedTime;
        if (diff > busyThresholdMs) {
            // busy
            int count = consecutiveCount.incrementAndGet();
            if (count == 1) {
                // 记录第一次slow的时间
                firstSlowTime = lastSampleTime;
            }
            // Equality makes the notification fire once per run of late samples: with a count
            // threshold of 3 the third late call notifies and the fourth does not.
            if (count == minConsecutiveCount) {
                // Written under the busyInfos lock because getBusyRecords reads these markers
                // under the same lock.
                synchronized (busyInfos) {
                    busyStartTime = firstSlowTime;
                }
                // 通知
                notifyListeners();
            }
            if (count >= minConsecutiveCount) {
                synchronized (busyInfos) {
                    lastBusyTime = uptimeMillis;
                }
            }
        } else {
            synchronized (busyInfos) {
                // An on-time sample ends an open period: it is stored as a record and both markers
                // are cleared.
                if (isCurrentlyBusy()) {
                    // 记录繁忙时段
                    SystemBusyInfo info = SystemBusyInfo.obtain(busyStartTime, lastBusyTime);
                    addBusyInfo(info);
                    busyStartTime = Long.MIN_VALUE;
                    lastBusyTime = Long.MIN_VALUE;
                }
            }
            consecutiveCount.set(0);
        }
        // Reads the clock again rather than reusing uptimeMillis, so time spent inside this call,
        // such as listener callbacks, is not counted as lag on the next sample.
        lastSampleTime = SystemClock.uptimeMillis();
    }

    /**
     * True during an open period, or if the last record ended less than 20000 ms ago; a record
     * ending at 50000 still counts at 65000.
     */
    public boolean isBusy() {
        if (isCurrentlyBusy()) {
            return true;
        }
        SystemBusyInfo lastInfo;
        synchronized (busyInfos) {
            if (busyInfos.isEmpty()) {
                return false;
            }
            lastInfo = busyInfos.get(busyInfos.size() - 1);
        }
        long now = SystemClock.uptimeMillis();
        boolean acceptable = (now - lastInfo.getEndTime()) < 20000L;
        return acceptable;
    }

    /**
     * Prunes expired records, then returns a copy, adding the still-open period as a new record so
     * that callers see it too.
     */
    public List<SystemBusyInfo> getBusyRecords() {
        synchronized (busyInfos) {
            // 删除过期数据
            removeExpiredInfos();
            List<SystemBusyInfo> ret = new ArrayList<>(busyInfos);
            if (isCurrentlyBusy()) {
                SystemBusyInfo busyInfo = SystemBusyInfo.obtain(busyStartTime, lastBusyTime);
                ret.add(busyInfo);
            }
            return ret;
        }
    }

    @Override
    public void start() {
        super.start();
        busyStartTime = Long.MIN_VALUE;
        lastBusyTime = Long.MIN_VALUE;
        lastSampleTime = SystemClock.uptimeMillis();
        consecutiveCount.set(0);
        minConsecutiveCount = ANRCanaryContext.getSystemBusyAllowDelayCountThreshold();
        busyThresholdMs = ANRCanaryContext.getSystemBusyDispatchDelayThreshold();
    }

    private boolean isCurrentlyBusy() {
        // Both markers must be set; they are set together only once a run reaches the count
        // threshold.
        return busyStartTime > 0 && lastBusyTime > 0;
    }

    private void addBusyInfo(SystemBusyInfo info) {
        synchronized (busyInfos) {
            removeExpiredInfos();
            busyInfos.add(info);
        }
    }

    /**
     * Records are appended in the order their periods close, so pruning from the head stops at the
     * first one that ended within 20000 ms. Removed records are recycled. Both callers hold the
     * busyInfos lock.
     */
    private void removeExpiredInfos() {
        if (ACUtils.isCollectionEmpty(busyInfos)) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        SystemBusyInfo head = busyInfos.get(0);
        while (head != null) {
            if ((now - head.getEndTime()) > 20000L) {
                SystemBusyInfo expiredInfo = busyInfos.remove(0);
                expiredInfo.recycle();
                if (!busyInfos.isEmpty()) {
                    head = busyInfos.get(0);
                } else {
                    head = null;
                }
            } else {
                head = null;
            }
        }
    }

    private void notifyListeners() {
        // Callbacks run synchronously on the thread that calls sample.
        for (ISystemBusyListener callback : listeners) {
            if (callback != null) {
                callback.onSystemBusy();
            }
        }
    }

    /**
     * Null is ignored; the same callback added twice is called twice.
     */
    public void addListener(ISystemBusyListener callback) {
        if (callback == null) {
            return;
        }
        listeners.add(callback);
    }

    public void removeListener(ISystemBusyListener callback) {
        listeners.remove(callback);
    }

    public void release() {
        synchronized (this) {
            if (workerThread != null) {
                if (workerThread.isAlive()) {
                    // quitSafely, available from API 18, lets messages already due finish; older
                    // versions can only use quit.
                    if (Build.VERSION.SDK_INT >= 18) {
                        workerThread.quitSafely();
                    } else {
                        workerThread.quit();
                    }
                }
                // Clearing the field makes the next getHandler call create a fresh thread.
                workerThread = null;
            }
            listeners.clear();
        }
    }

    @Override
    public Handler getHandler() {
        if (workerThread == null) {
            synchronized (this) {
                // Checked again under the lock so two racing callers cannot each start a thread.
                if (workerThread == null) {
                    HandlerThread thread = new HandlerThread("ANRCanary-SystemBusy");
                    thread.start();
                    workerHandler = new Handler(thread.getLooper());
                    workerThread = thread;
                }
            }
        }
        return workerHandler;
    }
}
