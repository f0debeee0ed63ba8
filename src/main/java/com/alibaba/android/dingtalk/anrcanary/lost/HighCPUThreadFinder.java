/*
 * Measures per-thread CPU use between two points in time to pick out threads that dominate the
 * process. takeSnapshot records a start time and the process and thread counters.
 * findHighCpuThreads needs a successful snapshot first; it reads the counters again and works out
 * the average user time per minute for the process and for each thread. It keeps the names of
 * threads whose average reaches a set share of the process average. The query methods then answer
 * by thread name, because Java threads are matched to native threads only through their names.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.SystemClock;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 高 CPU 线程搜索器
 */
public class HighCPUThreadFinder {

    /**
     * 进程平均 CPU 时间的最小限制
     */
    private final long minProcessCpuRate = ANRCanaryContext.getDeadLoopDetectProcMinCpuTime();

    /**
     * CPU 使用率占比阈值
     */
    private final float cpuRatioThreshold = ANRCanaryContext.getDeadLoopDetectThreadMinCpuRate();

    /**
     * 线程检查开始时间
     */
    private long startTime;

    /**
     * 进程快照
     */
    private CPUTimeUtils.ThreadTimeInfo startStat;

    /**
     * 线程快照
     */
    private SparseArray<CPUTimeUtils.ThreadTimeInfo> startThreadStats;

    /**
     * 进程平均 CPU 占用
     */
    private int processCpuRate;

    /**
     * 高 CPU 线程名列表
     */
    private HashSet<String> highCpuThreadNames;

    /**
     * 高 CPU 的线程列表
     */
    private Map<String, Integer> threadCpuRates;

    /**
     * 拍摄现场快照
     *
     * @return true 表示成功获取到进程和线程快照
     */
    public boolean takeSnapshot() {
        // Uptime excludes deep sleep, so the measured span covers only the time the device was
        // awake.
        startTime = SystemClock.uptimeMillis();
        startStat = CPUTimeUtils.readProcessStat();
        if (startStat == null) {
            return false;
        }

        startThreadStats = CPUTimeUtils.readAllThreadStats();

        if (ACUtils.isGrayAndDebug()) {
            long endTime = SystemClock.uptimeMillis();

            ACLog.logError("snapshotCostTime = " + (endTime - startTime) +
                    ", threadArraySize = " + startThreadStats.size());
        }

        // Fails when the thread listing is empty, even though the process stat was read.
        return !ACUtils.isSparseArrayEmpty(startThreadStats);
    }

    /**
     * 之前快照捕获期间是否存在高 CPU 的线程，如果捕获到就需要用该
     * 方法进行循环捕获，进而保存在 highCpuThreadNames 当中。
     *
     * @return true 表示存在高 CPU 占用的线程
     */
    public boolean findHighCpuThreads() {
        final long endTime = SystemClock.uptimeMillis();
        CPUTimeUtils.ThreadTimeInfo endStat = CPUTimeUtils.readProcessStat();

        if (endStat == null) {
            return false;
        }

        // Elapsed time is in minutes, and only user time counts, not system time; for example, 600
        // ticks over 30000 ms, which is 0.5 minutes, gives a process rate of 1200 ticks per
        // minute.
        float costTime = (endTime - startTime) / (60f * 1000L);
        // 进程平均 CPU 占比
        processCpuRate = (int) ((endStat.userTime - startStat.userTime) / costTime);
        // Below the process minimum the method returns false before touching the name set or the
        // rate map, which keep whatever an earlier call stored.
        if (processCpuRate < minProcessCpuRate) {
            return false;
        }

        final SparseArray<CPUTimeUtils.ThreadTimeInfo> endThreadStats =
                CPUTimeUtils.readAllThreadStats();
        if (ACUtils.isSparseArrayEmpty(endThreadStats)) {
            return false;
        }

        final int threadSize = startThreadStats.size();
        highCpuThreadNames = new HashSet<>();
        threadCpuRates = new ConcurrentHashMap<>();

        // Only threads present in the start snapshot are checked; threads that have exited are
        // skipped and threads started since are ignored.
        for (int i = 0; i < threadSize; i++) {
            int tid = startThreadStats.keyAt(i);
            final CPUTimeUtils.ThreadTimeInfo sInfo = startThreadStats.get(tid);
            final CPUTimeUtils.ThreadTimeInfo eInfo = endThreadStats.get(tid);

            if (eInfo == null) {
                continue;
            }

            final int threadAvgCPUTime = (int) ((eInfo.userTime - sInfo.userTime) / costTime);
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("findHighCPUThread, threadName = " + sInfo.threadName +
                        ", threadAvgCPUTime = " + threadAvgCPUTime +
                        ", threshold = " + (processCpuRate * cpuRatioThreshold) +
                        ", minute = " + costTime);
            }

            // The bar is a share of the process rate: with a process rate of 1200 and a ratio of
            // 0.5, a thread needs 600 or more.
            if (threadAvgCPUTime >= (processCpuRate * cpuRatioThreshold)) {
                highCpuThreadNames.add(sInfo.threadName);
                Integer savedAvgTime = threadCpuRates.get(sInfo.threadName);
                // Several threads can share a name, so the highest rate among them is kept for
                // that name.
                if (savedAvgTime == null || threadAvgCPUTime > savedAvgTime) {
                    threadCpuRates.put(sInfo.threadName, threadAvgCPUTime);
                }
            }
        }

        return !highCpuThreadNames.isEmpty();
    }

    /**
     * 获取当前进程的平均 CPU 占比
     *
     * @return 进程的平均 CPU 占比
     */
    public int getProcessCpuRate() {
        return processCpuRate;
    }

    /**
     * 判断指定线程是不是属于高CPU占用的线程
     *
     * @param threadName 线程名
     * @return true表示目标线程是高CPU占用的线程
     */
    public boolean isHighCpuThread(String threadName) {
        if (ACUtils.isCollectionEmpty(highCpuThreadNames)) {
            return false;
        }

        for (String name : highCpuThreadNames) {
            // The match is a substring test, so a Java name such as pool-1-thread-2 matches a
            // recorded name pool-1.
            if (threadName.contains(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断当前是否存在占用率比较高的线程
     *
     * @return true 表示存在
     */
    public boolean hasHighCpuThreads() {
        // A zero process rate counts as having no high-CPU threads, even if names were recorded.
        return !ACUtils.isCollectionEmpty(highCpuThreadNames) && processCpuRate > 0;
    }

    /**
     * 获取指定线程的平均 CPU 使用率
     *
     * @param targetName 目标线程名
     * @return CPU 百分比
     */
    public int getThreadCpuRate(String targetName) {
        // Returns 0 before any successful measurement, or when no thread reached the bar.
        if (ACUtils.isMapEmpty(threadCpuRates)) {
            return 0;
        }

        // 同名线程
        int equalCpuRate = 0;
        // 包含名称，优先级相对于同名线程排低一级
        int containCpuRate = 0;

        for (Map.Entry<String, Integer> cpuItem : threadCpuRates.entrySet()) {
            String nativeThreadName = cpuItem.getKey();
            Integer threadAvgCPUTime = cpuItem.getValue();

            if (targetName.equals(nativeThreadName)) {
                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("findThreadAvgCPUTime, equalThreadName = " + targetName +
                            ", threadAvgCPUTime = " + threadAvgCPUTime);
                }
                equalCpuRate = Math.max(threadAvgCPUTime, equalCpuRate);

            } else if (targetName.contains(nativeThreadName)) {
                if (ACUtils.isGrayAndDebug()) {
                    ACLog.logError("findThreadAvgCPUTime, containThreadName = " + targetName +
                            ", nativeThreadName = " + nativeThreadName +
                            ", threadAvgCPUTime = " + threadAvgCPUTime);
                }
                containCpuRate = Math.max(threadAvgCPUTime, containCpuRate);
            }
        }

        // An exact match wins; otherwise the largest substring match is used. With rates of 300
        // for pool-1 and 500 for pool, the name pool-1 gets 300, while pool-1-thread-2 gets 500.
        return equalCpuRate == 0 ? containCpuRate : equalCpuRate;
    }
}
