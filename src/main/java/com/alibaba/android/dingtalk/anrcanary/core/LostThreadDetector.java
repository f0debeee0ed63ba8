/*
 * Runs at most one lost-thread detection behavior at a time and turns its findings into counted
 * summaries and listener notifications. startDetect throttles each detect type and drops requests
 * that the running type outranks, or that compare frames while the app is in the foreground. It
 * then cancels any running behavior and schedules the new one. The behavior reports back through
 * the callback methods: lost threads are summarized and sent to listeners, a finished behavior
 * triggers a deadlock scan, and onFinished clears the current behavior.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ListenerMgr;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;
import com.alibaba.android.dingtalk.anrcanary.lost.BaseLostThreadDetectBehavior;
import com.alibaba.android.dingtalk.anrcanary.lost.DeadLoopDegree;
import com.alibaba.android.dingtalk.anrcanary.lost.DetectBehaviorFactory;
import com.alibaba.android.dingtalk.anrcanary.lost.ILostThreadDetectCallback;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadDetectType;
import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadEntry;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LostThreadDetector implements ILostThreadDetectCallback{

    /**
     * Summaries keyed by buildSummaryKey and guarded by their own monitor; entries are only added
     * or counted up, never removed.
     */
    private final Map<String, LostThreadSummaryInfo> summaryMap = new HashMap<>();

    /**
     * Set and cleared together with currentType under this object's monitor; both non-null means a
     * detection is active.
     */
    private BaseLostThreadDetectBehavior currentBehavior;
    private final ListenerMgr<ILostThreadDetectorListener> listenerMgr = new ListenerMgr<>();
    /**
     * One throttling record per type, created on the first request for that type.
     */
    private final Map<LostThreadDetectType, DetectFrequencyInfo> frequencyInfos = new ConcurrentHashMap<>();
    private LostThreadDetectType currentType = null;
    /**
     * Read from configuration once, when the detector is constructed.
     */
    private final long detectIntervalMs = ANRCanaryContext.getLostThreadDetectInterval();


    /**
     * Returns a new list sorted by ascending count, with null entries counting as 0; the summary
     * objects themselves are shared with the map.
     */
    public List<LostThreadSummaryInfo> getLostThreadSummaries() {

        synchronized (summaryMap) {
            if (ACUtils.isMapEmpty(summaryMap)) {
                return Collections.emptyList();
            }

            List<LostThreadSummaryInfo> resultList = new ArrayList<>(summaryMap.values());

            Collections.sort(resultList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareSummaries((LostThreadSummaryInfo) o1, (LostThreadSummaryInfo) o2);
                }

                public int compareSummaries(LostThreadSummaryInfo s1, LostThreadSummaryInfo s2) {
                    return getSummaryCount(s1) - getSummaryCount(s2);
                }

                private int getSummaryCount(LostThreadSummaryInfo s) {
                    return s == null ? 0 : s.getCount();
                }
            });

            return resultList;
        }
    }

    /**
     * Returns true when a request for newType must be dropped. The first request for a type only
     * creates its record and passes. After that the minimum gap is detectIntervalMs divided by the
     * type's outBoundMax, or the full interval once degraded. For example, interval 60000 and max
     * 3 give 20000 ms: three requests in a row that come sooner degrade the type, the third is
     * dropped, and from then on a request passes only 60000 ms after the last allowed one.
     */
    private boolean needFrequencyControl(LostThreadDetectType newType) {
        DetectFrequencyInfo info = frequencyInfos.get(newType);

        if (info == null) {
            frequencyInfos.put(newType, new DetectFrequencyInfo(newType));
            return false;
        }

        long currentTime = SystemClock.uptimeMillis();
        long detectTime = currentTime - info.lastDetectTime;

        long outBoundDuration = detectIntervalMs / (info.degraded ? 1 : newType.getOutBoundMax());

        ACLog.logError("needFrequencyControl, type=" + newType + ", deltaTime = " + detectTime + ", thresholdTime = " + outBoundDuration + ", isDegraded = " + info.degraded);

        // A request that arrives later than the gap resets the count, but only while the type is
        // not degraded; nothing here clears degraded once it is set.
        if (detectTime < outBoundDuration) {
            // 出界, 算入outBoundCount

            if (info.degraded) {  // 当前已降级, 直接返回
                return true;
            }


            info.outBoundCount++;
            ACLog.logError("needFrequencyControl, outBoundCount = " + info.outBoundCount);


            if (info.outBoundCount >= newType.getOutBoundMax()) {
                ACLog.logInfo("needFrequencyControl, type = " + newType + ", degraded.");
                info.degraded = true;
                return true;
            }

        } else if (!info.degraded) {
            // 到期, 重置outBoundCount
            ACLog.logError("needFrequencyControl, reset outBoundCount = 0");
            info.outBoundCount = 0;
        }

        // Only passing requests move lastDetectTime, so dropped ones do not extend the wait.
        info.lastDetectTime = currentTime;
        return false;
    }

    /**
     * Returns true only when a new behavior was scheduled. The throttling check runs first and
     * counts the attempt, so a request later rejected by the priority or foreground check still
     * counts against its type.
     */
    public boolean startDetect(LostThreadDetectType newType) {
        if (!ANRCanaryContext.isEnableLostThreadDetect()) {
            return false;
        }

        boolean needControl = needFrequencyControl(newType);
        ACLog.logInfo("startDetect, type=" + newType + ", needControl=" + needControl);
        if (needControl) {
            return false;
        }

        ACLog.logInfo("startDetect: newType = " + newType + ", curType = " + currentType + ", hasHigher = " + (currentType != null && currentType.isHighPriority(newType)));
        // When the running type's isHighPriority(newType) is true, the running behavior is kept
        // and this request is dropped.
        if (isDetecting() && currentType.isHighPriority(newType)) {
            return false;
        }

        BaseLostThreadDetectBehavior newBehavior = DetectBehaviorFactory.getInstance().createBehavior(newType, this);

        // Behaviors that compare frames are allowed only while the app is in the background.
        if (newBehavior.compareFrames() && !ANRCanaryContext.getAppState().isBackground()) {
            ACLog.logInfo("startDetect: ForbidForegroundDetect, type=" + newType);
            return false;
        }

        runBehavior(newType, newBehavior);

        return true;
    }

    /**
     * The old behavior is cancelled and the new pair is installed under the lock; schedule itself
     * runs outside the lock.
     */
    private void runBehavior(LostThreadDetectType newType, BaseLostThreadDetectBehavior newBehavior) {
        replaceBehavior(newType, newBehavior);
        newBehavior.schedule();
    }

    private void replaceBehavior(LostThreadDetectType type, BaseLostThreadDetectBehavior behavior) {
        synchronized (this) {
            if (currentBehavior != null) {
                currentBehavior.cancel();
            }
            currentBehavior = behavior;
            currentType = type;
        }
    }

    private boolean isDetecting() {
        synchronized (this) {
            return currentBehavior != null && currentType != null;
        }
    }

    /**
     * Afterwards isDetecting is false, so the next request of any type may start.
     */
    private void finishDetect() {
        if(ACUtils.isGrayAndDebug()){
            ACLog.logError("LostThreadDetector, finish, mCurType = " + currentType);
        }

        synchronized (this) {
            currentBehavior = null;
            currentType = null;
        }
    }

    @Override
    public void onThreadsLost(Map<Thread, LostThreadInfo> threadLostInfoMap) {

        summarizeThreads(threadLostInfoMap.values());
        notifyDetectResult(currentBehavior, threadLostInfoMap);
    }

    @Override
    public void onFinished() {
        finishDetect();
    }

    @Override
    public void onBehaviorFinished(BaseLostThreadDetectBehavior behavior) {
        Map<Thread, LostThreadInfo> deadlockThreadMap = ACBoost.findDeadlockedThreads();
        if (!ACUtils.isMapEmpty(deadlockThreadMap)) {
            // 发现了死锁线程
            summarizeThreads(deadlockThreadMap.values());
            notifyDetectResult(behavior, deadlockThreadMap);
        }
    }

    private void summarizeThreads(Collection<LostThreadInfo> lostThreadInfos) {
        for (LostThreadInfo info : lostThreadInfos) {
            // Deadlocked threads are always counted; other threads only when the type is not a
            // fast detect and their CPU rate is above 0.
            if (!info.isDeadLock() && (currentType.isFastDetect() || info.getThreadCPURate() <= 0)) {
                continue;
            }
            // The same name, stack and deadlock flag map to one summary whose count grows; since
            // the key is an int hash, entries with equal hashes also share a summary.
            String key = buildSummaryKey(info.getName(), info.getStackTraceElements(), info.isDeadLock());

            synchronized (summaryMap) {
                LostThreadSummaryInfo v = summaryMap.get(key);

                if (v == null) {
                    v = new LostThreadSummaryInfo(info.getName(), info.getStackTraceElements(), info.isDeadLock());
                    summaryMap.put(key, v);
                } else {
                    v.incrementCount();
                }
            }
        }
    }

    private static String buildSummaryKey(String name, AnnotatedStackTraceElement[] stackTraceElements, boolean isDeadLock) {
        // For example, stack key 7, name hash 100 and a deadlock give 31*7+100 = 317, then
        // 31*317+1 = 9828, so the key is "9828"; int overflow only wraps the value.
        int key = 31 * ACUtils.computeAnnotatedStackKey(stackTraceElements) + (name != null ? name.hashCode() : 0);
        key = 31 * key + (isDeadLock ? 1 : 0);
        return String.valueOf(key);
    }

    private void notifyDetectResult(final BaseLostThreadDetectBehavior behavior, Map<Thread, LostThreadInfo> threadLostInfoMap) {
        // With no listeners, the split and the degree lookup, which calls the behavior's
        // captureFirstFrame, are skipped.
        if (listenerMgr.isEmpty()) {
            return;
        }

        final Map<Thread, LostThreadInfo> deadLockMap = new ConcurrentHashMap<>();
        final Map<Thread, LostThreadInfo> mayDeadLoopMap = new ConcurrentHashMap<>();

        // Splits entries into deadlocked threads and possible dead loops; every listener receives
        // the same two maps.
        for (Map.Entry<Thread, LostThreadInfo> entry : threadLostInfoMap.entrySet()) {
            Thread thread = entry.getKey();
            LostThreadInfo info = entry.getValue();

            if (info.isDeadLock()) {
                deadLockMap.put(thread, info);
            } else {
                mayDeadLoopMap.put(thread, info);
            }
        }

        // Computed once, so every listener sees the same degree.
        final DeadLoopDegree degree = getDeadLoopDegree(currentType, behavior);
        ACLog.logInfo("notifyDetectResult, deadLockSize = " + deadLockMap.size() + ", mayDeadLoopMap = " + mayDeadLoopMap.size() + ", deadLoopDegree = " + degree);

        listenerMgr.notifyListeners(new ListenerMgr.INotifyCallback<ILostThreadDetectorListener>() {
            @Override
            public void onNotify(ILostThreadDetectorListener lostThreadDetectorListener) {
                // currentType is read when each listener is notified, not when the maps were
                // built.
                lostThreadDetectorListener.onDetectLostThread(new LostThreadEntry(currentType, degree, deadLockMap, mayDeadLoopMap));
            }
        });

    }

    /**
     * Fast-detect types always get LOW without calling the behavior. Otherwise a positive CPU rate
     * from captureFirstFrame gives MIDDLE, and 0 or less gives HIGH.
     */
    private DeadLoopDegree getDeadLoopDegree(LostThreadDetectType type, BaseLostThreadDetectBehavior behavior) {
        // 暂时两个维度
        if (type != null && type.isFastDetect()) {
            return DeadLoopDegree.LOW;
        }

        // 再判断死循环置信度
        final float checkCpuForegroundRate = behavior.captureFirstFrame();

        if(ACUtils.isGrayAndDebug()){
            ACLog.logError("getDeadLoopDegree, checkCPUForegroundRate = " + checkCpuForegroundRate);
        }

        if (checkCpuForegroundRate > 0) {
            return DeadLoopDegree.MIDDLE;
        }

        return DeadLoopDegree.HIGH;
    }

    public void addListener(ILostThreadDetectorListener lostThreadDetectorListener) {
        // Null listeners are ignored.
        if (lostThreadDetectorListener == null) {
            return;
        }

        listenerMgr.addListener(lostThreadDetectorListener);
    }

    public void removeListener(ILostThreadDetectorListener lostThreadDetectorListener) {
        listenerMgr.removeListener(lostThreadDetectorListener);
    }

    /**
     * Throttle state for one type. lastDetectTime starts when the record is created, so the type's
     * second request is measured from its first.
     */
    static class DetectFrequencyInfo {
        private int outBoundCount = 0;
        private long lastDetectTime = SystemClock.uptimeMillis();
        /**
         * Once true, requests must wait the full interval and outBoundCount is no longer updated;
         * a type whose outBoundMax is 1 or less starts with it set.
         */
        private boolean degraded;

        public DetectFrequencyInfo(LostThreadDetectType type) {
            // 自带出界阈值小于等于1时, 直接进行降级处理
            degraded = (type.getOutBoundMax() <= 1);
        }
    }

}
