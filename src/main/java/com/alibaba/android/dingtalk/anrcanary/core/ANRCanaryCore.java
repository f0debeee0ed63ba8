/*
 * Builds and runs the ANR monitoring core: the constructor creates the lost-thread and
 * barrier-leak components only when their context flags are on. start() and stop() bring the main
 * Looper monitor, history recorder, busy recorder and any samplers up and down in mirrored order.
 * dumpAnrInfo() takes a snapshot on the caller's thread: history and running task, pending
 * messages, busy records and lost-thread summaries. It passes the snapshot to ANRReasonAnalyzer
 * for a reason, adds page and background headers, and posts the JSON save to ANRTracer on the
 * sub-thread handler. The listener methods forward to the detectors, throwing in debug mode and
 * only logging otherwise when a detector is disabled or the listener is null.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.content.Context;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ANRCanaryException;
import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.AppState;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.SystemBusyInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.android.dingtalk.anrcanary.sampler.BarrierLeakDetectorSampler;
import com.alibaba.android.dingtalk.anrcanary.sampler.LostThreadDetectorSampler;

import java.util.List;

/**
 * ANR 检测内核组件
 * 主要负责监听各种消息，包括Lost、BarrierLeak、Busy等，
 * 以及在ANR触发时保存Trace证据和分析ANR原因
 *
 */

public class ANRCanaryCore {
    /**历史 Task 收集器*/
    private final HistoryTaskRecorder historyTaskRecorder = new HistoryTaskRecorder();
    /**系统卡顿检测轮询器*/
    private final SystemBusyRecorder systemBusyRecorder = new SystemBusyRecorder();
    /**Lost线程检测器*/
    private LostThreadDetector lostThreadDetector;
    /**Lost线程检测触发器*/
    private LostThreadDetectorSampler lostThreadDetectorSampler;

    /**
     * Null when barrier-leak detection was disabled at construction; every use below checks for
     * null first.
     */
    private BarrierLeakDetectorSampler barrierLeakDetectorSampler;

    /**
     * The feature flags are read once here, so enabling a detector later has no effect on this
     * instance. When the system busy recorder fires, a lost-thread detection of type SYSTEM_BUSY
     * is started.
     */
    public ANRCanaryCore() {
        if (ANRCanaryContext.isEnableLostThreadDetect()) {
            lostThreadDetector = new LostThreadDetector();
            lostThreadDetectorSampler = new LostThreadDetectorSampler(lostThreadDetector);
            systemBusyRecorder.addListener(new SystemBusyRecorder.ISystemBusyListener() {
                @Override
                public void onSystemBusy() {
                    lostThreadDetector.startDetect(LostThreadDetectType.SYSTEM_BUSY);
                }
            });
        }

        if (ANRCanaryContext.isEnableBarrierLeakDetect()) {
            barrierLeakDetectorSampler = new BarrierLeakDetectorSampler();
        }
    }

    /**
     * 开始ANR监听。
     * 启动主线程Looper监控、历史任务记录及各检测器
     */
    public void start() {
        // The main Looper monitor is started before the recorders and samplers, and stop() shuts
        // it down only after them, so the two methods mirror each other.
        LooperMonitor.getMainInstance().start();
        historyTaskRecorder.start();
        systemBusyRecorder.start();

        if (lostThreadDetectorSampler != null) {
            lostThreadDetectorSampler.start();
        }

        if (barrierLeakDetectorSampler != null) {
            barrierLeakDetectorSampler.start();
        }
    }

    /**
     * 停止ANR监听。
     */
    public void stop() {
        historyTaskRecorder.stop();
        systemBusyRecorder.stop();

        if (lostThreadDetectorSampler != null) {
            lostThreadDetectorSampler.stop();
        }

        if (barrierLeakDetectorSampler != null) {
            barrierLeakDetectorSampler.stop();
        }

        LooperMonitor.getMainInstance().stop();
    }

    /**
     * 释放ANRCanary的所有资源
     */
    public void destroy() {
        // stop() runs first so nothing is still sampling when the recorders and the shared
        // sub-thread handler provider singleton are released.
        stop();
        systemBusyRecorder.release();
        historyTaskRecorder.release();
        DefaultSubThreadHandlerProvider.getInstance().release();
    }

    /**
     * 手动dump一份ANRInfo，并在子线程中保存到本地文件
     * @return ANRInfo
     */
    public ANRInfo dumpAnrInfo() {
        // The snapshot and reason analysis run synchronously on the calling thread; only the file
        // write is posted. The caller gets the same instance that the background save serializes,
        // so changes made to it before the post runs can show up in the saved file.
        final ANRInfo anrInfo = buildAnrInfo();
        ANRCanaryContext.getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                ANRTracer.saveAnrInfo(ANRCanaryContext.getAppContext(), anrInfo);
            }
        });
        return anrInfo;
    }

    /**
     * Synchronized on this core so concurrent dumps build one at a time. The nested lock on
     * historyTaskRecorder reads the history list and the running task under one hold of that
     * monitor, so the pair comes from the same moment.
     */
    private synchronized ANRInfo buildAnrInfo() {
        List<HistoryTaskInfo> historyTaskInfos;
        RunningTaskInfo runningTaskInfo;
        synchronized (historyTaskRecorder) {
            // 加锁读取历史任务与当前执行的任务
            historyTaskInfos = historyTaskRecorder.getHistoryTasks();
            runningTaskInfo = historyTaskRecorder.getRunningTaskInfo();
        }

        List<PendingTaskInfo> pendingTaskInfos = PendingTaskCollector.getPendingTasks();

        List<SystemBusyInfo> busyInfos = systemBusyRecorder.getBusyRecords();

        List<LostThreadSummaryInfo> lostThreadSummaryInfos = null;
        // Summaries are taken before the ANR-type detection is started, so the returned list
        // reflects earlier detections, not the one triggered here. Stays null when lost-thread
        // detection is disabled.
        if (lostThreadDetector != null) {
            lostThreadSummaryInfos = lostThreadDetector.getLostThreadSummaries();
            lostThreadDetector.startDetect(LostThreadDetectType.ANR);
        }

        // The reason is derived only from the data gathered above; see
        // ANRReasonAnalyzer.analyseReason for the priority order of checks.
        ReasonInfo anrReasonInfo = ANRReasonAnalyzer.analyseReason(historyTaskInfos, pendingTaskInfos,
                runningTaskInfo, busyInfos);

        ANRInfo anrInfo = ANRInfo.newBuilder()
                .historyTaskInfoList(historyTaskInfos)
                .pendingTaskInfoList(pendingTaskInfos)
                .runningTaskInfo(runningTaskInfo)
                .systemBusyInfoList(busyInfos)
                .lostThreadSummaryInfoList(lostThreadSummaryInfos)
                .anrReasonInfo(anrReasonInfo)
                .build();

        // Headers are added after build(), so they are not part of the builder input and are
        // attached to the finished object.
        AppState appState = ANRCanaryContext.getAppState();

        anrInfo.addHeaderInfo("curPage", appState.getCurPage());
        anrInfo.addHeaderInfo("isBackground", appState.isBackground());

        // In debug mode the whole report is logged as JSON at error level; this serializes the
        // object a second time, separate from the save.
        if (ANRCanaryContext.isDebugMode()) {
            ACLog.logError(ACUtils.toJsonString(anrInfo));
        }

        return anrInfo;
    }

    /**
     * 加载所有ANRInfo记录
     * @param context context
     * @return List<ANRInfo>
     */
    public List<ANRInfo> loadAnrInfos(Context context) {
        return ANRTracer.loadAnrInfos(context);
    }

    /**
     * 判断是否存在ANRInfo记录
     * @param context context
     * @return boolean
     */
    public boolean hasAnrTraces(Context context) {
        return !ANRTracer.isTraceEmpty(context);
    }

    /**
     * 获取当前执行的任务
     * @return RunningTaskInfo
     */
    public RunningTaskInfo getRunningTaskInfo() {
        // Unlike buildAnrInfo, this read does not take the recorder's monitor.
        return historyTaskRecorder.getRunningTaskInfo();
    }

    /**
     * 主动触发一次Lost Thread检测
     * @return boolean
     */
    public boolean detectActiveLostThread() {
        // Disabled detection throws in debug mode (through warnLostThreadDisabled) and in release
        // logs and returns false.
        if (lostThreadDetector == null) {
            warnLostThreadDisabled();
            return false;
        }
        return lostThreadDetector.startDetect(LostThreadDetectType.ACTIVE);
    }

    /**
     * 添加 Lost Thread 回调监听
     * @param listener listener
     */
    public void addLostThreadListener(ILostThreadDetectorListener listener) {
        if (lostThreadDetector == null) {
            warnLostThreadDisabled();
            return;
        }

        // A null listener is rejected the same way: exception in debug mode, log and ignore in
        // release.
        if (listener == null) {
            if (ANRCanaryContext.isDebugMode()) {
                throw new ANRCanaryException("ILostThreadDetectorListener shouldn't be null");
            }
            ACLog.logError("ILostThreadDetectorListener shouldn't be null");
            return;
        }

        lostThreadDetector.addListener(listener);
    }

    /**
     * 移除掉 Lost Thread 回调监听
     * @param listener listener
     */
    public void removeLostThreadListener(ILostThreadDetectorListener listener) {
        // Removal is silently skipped when the detector is disabled, with no warning, unlike add.
        if (lostThreadDetector != null) {
            lostThreadDetector.removeListener(listener);
        }
    }

    /**
     * Throws ANRCanaryException in debug mode so misconfiguration surfaces early; in release it
     * only logs, so callers must return on their own after calling it.
     */
    private void warnLostThreadDisabled() {
        if (ANRCanaryContext.isDebugMode()) {
            throw new ANRCanaryException("LostThreadDetect isn't enable");
        }
        ACLog.logError("LostThreadDetect isn't enable");
    }

    /**
     * 添加 BarrierLeak 回调监听
     *
     */
    public void addBarrierLeakListener(IBarrierLeakDetectorListener listener) {
        // Same guard pattern as the lost-thread listener: disabled sampler or null listener throws
        // in debug mode and is logged and ignored in release.
        if (barrierLeakDetectorSampler == null) {
            warnBarrierLeakDisabled();
            return;
        }

        if (listener == null) {
            if (ANRCanaryContext.isDebugMode()) {
                throw new ANRCanaryException("IBarrierLeakDetectorListener shouldn't be null");
            }
            ACLog.logError("IBarrierLeakDetectorListener shouldn't be null");
            return;
        }

        barrierLeakDetectorSampler.addListener(listener);
    }

    public void removeBarrierLeakListener(IBarrierLeakDetectorListener listener) {
        if (barrierLeakDetectorSampler != null) {
            barrierLeakDetectorSampler.removeListener(listener);
        }
    }

    /**
     * Debug mode throws, release only logs; callers return right after it.
     */
    private void warnBarrierLeakDisabled() {
        if (ANRCanaryContext.isDebugMode()) {
            throw new ANRCanaryException("BarrierLeakDetect isn't enable");
        }
        ACLog.logError("BarrierLeakDetect isn't enable");
    }

    /**
     * 添加 Viability 回调监听
     *
     */
    public void addViabilityListener(IViabilityListener listener) {
        // Viability listeners are not gated by any feature flag, only by the null check.
        if (listener ==  null) {
            if (ANRCanaryContext.isDebugMode()) {
                throw new ANRCanaryException("IViabilityListener shouldn't be null");
            }
            ACLog.logError("IViabilityListener shouldn't be null");
            return;
        }

        ViabilityManager.getInstance().addListener(listener);
    }

    /**
     * No null check here; the listener is handed to ViabilityManager as is.
     */
    public void removeViabilityListener(IViabilityListener listener) {
        ViabilityManager.getInstance().removeListener(listener);
    }

    /**
     * General form of detectActiveLostThread that lets the caller choose the detect type; returns
     * false when lost-thread detection is disabled.
     */
    public boolean detectLostThread(LostThreadDetectType detectType) {
        if (lostThreadDetector == null) {
            warnLostThreadDisabled();
            return false;
        }
        return lostThreadDetector.startDetect(detectType);
    }
}
