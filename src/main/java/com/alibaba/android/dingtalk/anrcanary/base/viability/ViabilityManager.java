/*
 * Passes one result per ViabilityType to the registered listeners, through a single shared
 * instance. report returns at once when no listener is registered, so a type reported before any
 * listener is added is not marked and can be reported again later. The set of reported types has
 * its own lock, and listeners are notified outside it.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;

import java.util.HashSet;

/**
 * 各个能力的可用性统计
 */
public class ViabilityManager {
    private final HashSet<ViabilityType> reportedTypes = new HashSet<>();

    private final ListenerMgr<IViabilityListener> listeners = new ListenerMgr<>();

    private ViabilityManager() {
    }

    /**
     * The holder class creates the instance only when getInstance first touches it, and class
     * initialization makes that creation thread-safe.
     */
    static class InstanceHolder {
        private static final ViabilityManager INSTANCE = new ViabilityManager();

        private InstanceHolder() {
        }
    }

    public static ViabilityManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 报告特定{@link ViabilityType}成功的状态
     */
    public void reportSuccess(ViabilityType type) {
        report(type, ViabilityResult.SUCCESS, 0);
    }

    /**
     * 报告特定{@link ViabilityType}失败的状态
     */
    public void reportFail(ViabilityType type) {
        report(type, ViabilityResult.FAIL, 0);
    }

    /**
     * code is passed through unchanged; reportSuccess and reportFail both send 0.
     */
    public void report(final ViabilityType type, final ViabilityResult result, final int code) {
        if(listeners.isEmpty()) {
            return;
        }
        // 同1个类型，有任一结果，就只会报告1次，只保证最小限度的不影响正常能力
        synchronized (reportedTypes) {
            // The first result wins: reportFail followed by reportSuccess for one type delivers
            // only FAIL.
            if(reportedTypes.contains(type)) {  // 此类型已触发过上报
                return;
            }
            reportedTypes.add(type);
        }
        listeners.notifyListeners(new ListenerMgr.INotifyCallback<IViabilityListener>() {
            @Override
            public void onNotify(IViabilityListener listener) {
                listener.notifyViability(type, result, code);
            }
        });
    }

    public void addListener(IViabilityListener listener) {
        if(listener == null) {
            return;
        }
        this.listeners.addListener(listener);
    }

    public void removeListener(IViabilityListener listener) {
        this.listeners.removeListener(listener);
    }

}
