/*
 * Looks for threads that spin on the CPU, using two passes of one Runnable on a background
 * handler. The first pass takes CPU snapshots, starts foreground tracking and reschedules itself.
 * The second pass stops tracking and measures CPU use since the snapshot; if some thread was busy
 * enough, it hands over to the inherited run. After that, isCandidateState admits only blocked
 * threads and runnable threads among the high-CPU names, and notifyResult keeps deadlocked results
 * plus those whose CPU rate reaches the configured threshold. threadFinder and foregroundTracker
 * are set by the Runnable and read by the other methods.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.Handler;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.defaults.DefaultSubThreadHandlerProvider;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityManager;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;
import com.alibaba.android.dingtalk.anrcanary.utils.ForegroundTimeTracker;

import java.util.Iterator;
import java.util.Map;

/**
 * 高 CPU 线程检测行为
 */
public class HighCPUDetectBehavior extends BaseLostThreadDetectBehavior {

    /**
     * 回调函数
     */
    private final ILostThreadDetectCallback detectCallback;

    /**
     * 检查间隔（ms）
     */
    private final long checkIntervalMs;

    /**
     * 高 CPU 线程搜索器
     */
    private HighCPUThreadFinder threadFinder;

    /**
     * 前台时间跟踪器
     */
    private ForegroundTimeTracker foregroundTracker;

    /**
     * 构造函数
     *
     * @param callback 回调函数
     */
    public HighCPUDetectBehavior(ILostThreadDetectCallback callback) {
        super(callback);
        this.detectCallback = callback;
        // The wait between the two snapshots is a third of the configured detect interval; for
        // example, 90000 ms gives 30000 ms.
        this.checkIntervalMs = ANRCanaryContext.getLostThreadDetectInterval() / 3L;
        this.threadFinder = null;
    }

    @Override
    public Runnable getRunnable() {
        return checkRunnable;
    }

    @Override
    public boolean compareFrames() {
        // Returns false in gray debug builds, which also skips the foreground cancellation check
        // in the Runnable.
        return !ACUtils.isGrayAndDebug();
    }

    @Override
    public void notifyResult(Map<Thread, LostThreadInfo> mapInfo) {
        // Without a finished CPU measurement nothing is reported, so every entry is cleared,
        // deadlocked ones included.
        if (threadFinder == null || !threadFinder.hasHighCpuThreads()) {
            // 如果本次循环没有超过阈值的 CPU 使用率线程，直接断言未命中
            if (!ACUtils.isMapEmpty(mapInfo)) {
                mapInfo.clear();
            }
            return;
        }

        // 设置CPU使用率
        Iterator<Map.Entry<Thread, LostThreadInfo>> iterator = mapInfo.entrySet().iterator();
        final float cpuThreshold = ANRCanaryContext.getDeadLoopDetectThreadMinCpuRate();

        while (iterator.hasNext()) {
            Map.Entry<Thread, LostThreadInfo> entry = iterator.next();
            final LostThreadInfo info = entry.getValue();
            // Deadlocked threads are kept without CPU data and are never dropped by the threshold.
            if (info.isDeadLock()) {
                continue;
            }

            // The rate is looked up by the Java thread name, and an exact native-name match is
            // preferred over a substring match.
            final int threadCPURate = threadFinder.getThreadCpuRate(info.getName());
            info.setCPUTime(threadFinder.getProcessCpuRate(), threadCPURate);

            if (info.getThreadCPURate() < cpuThreshold) {
                // 移除 CPU 使用率低于阈值的线程
                iterator.remove();
            }
        }
    }

    @Override
    public float captureFirstFrame() {
        if (foregroundTracker == null) {
            return Float.MAX_VALUE;
        } else {
            return foregroundTracker.getForegroundRate();
        }
    }

    @Override
    public boolean isCandidateState(Thread curThread, Thread.State state) {
        if (Thread.State.BLOCKED.equals(state)) {
            // 阻塞状态的线程一定是候选线程
            return true;
        }

        // Threads in states other than BLOCKED and RUNNABLE, such as WAITING, are never
        // candidates.
        if (!Thread.State.RUNNABLE.equals(state)) {
            return false;
        }

        // A RUNNABLE thread counts only when the last measurement found high-CPU threads and its
        // name contains one of their names.
        if (threadFinder != null && threadFinder.hasHighCpuThreads()) {
            // 本轮循环中所有的高 CPU 线程
            return threadFinder.isHighCpuThread(curThread.getName());
        }

        return false;
    }

    @Override
    public boolean shouldRemoveThread(LostThreadInfo info) {
        // Unlike fast detection, a repeated identical trace alone is no reason to drop a thread
        // here.
        return info.isAlwaysBlocked();
    }

    /**
     * 线程检测 Runnable 实现
     */
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {

            final Handler handler = DefaultSubThreadHandlerProvider.getInstance().getHandler();

            // 首次执行时创建 CPU 检测器并拍摄快照
            if (threadFinder == null) {
                // Before the finder is created, pending tasks tagged with the shared token are
                // dropped, so only the pass rescheduled below stays queued.
                ACLog.logInfo("initHighCPUThreadFinder");

                // take snapshot
                handler.removeCallbacksAndMessages(DETECT_TOKEN);
                threadFinder = new HighCPUThreadFinder();
                // If the process stat cannot be read or no thread stats are found, detection
                // reports failure and finishes without a second pass.
                if (threadFinder.takeSnapshot()) {
                    // 启动前台跟踪
                    foregroundTracker = new ForegroundTimeTracker();
                    foregroundTracker.startTrack();
                    ACUtils.postAtTimeDelayed(handler, checkRunnable, DETECT_TOKEN,
                            checkIntervalMs);

                    // 注册死循环检测的存活状态
                    ViabilityManager.getInstance().reportSuccess(ViabilityType.DEAD_LOOP_DETECT);
                    return;

                } else {
                    ACLog.logInfo("checkCPU, high CPU thread empty");
                    // 没有快照捕获，需要取消掉
                    ViabilityManager.getInstance().reportFail(ViabilityType.DEAD_LOOP_DETECT);
                    notifyFinished();
                    return;
                }
            }

            // 如果应用回到前台，也需要取消
            if (compareFrames() && !ANRCanaryContext.getAppState().isBackground()) {
                // This path ends detection without measuring CPU and without calling
                // onBehaviorFinished.
                ACLog.logInfo("checkCPU: appEnterForeground");
                notifyFinished();
                return;
            }

            // 结束前台时间跟踪
            if (foregroundTracker != null) {
                foregroundTracker.endTrack();
            }

            // Rates are averaged over the awake time since the first pass took its snapshot.
            boolean hasSnapshot = threadFinder.findHighCpuThreads();
            ACLog.logInfo("findHighCPUThread, has = " + hasSnapshot);

            if (hasSnapshot) {
                HighCPUDetectBehavior.this.run();

            } else {
                ACLog.logInfo("checkCPU, high CPU thread empty");
                // 最后一波快照没有高 CPU 占用的线程，没必要在触发后续流程了
                if (detectCallback != null) {
                    // When no callback is set, this path calls neither onBehaviorFinished nor
                    // notifyFinished.
                    detectCallback.onBehaviorFinished(HighCPUDetectBehavior.this);
                    notifyFinished();
                }
            }

        }
    };
}
