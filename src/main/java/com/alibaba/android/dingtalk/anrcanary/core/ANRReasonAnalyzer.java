/*
 * Picks one likely ANR cause from a snapshot by running a fixed priority chain where the first
 * match returns. The order is: huge task, sync barrier without async messages behind it, one
 * pending message key filling at least a third of a queue of 20 or more, any system busy record,
 * low memory, deadlocked threads, freeze task, and misreport. Anything left over is unknown. Each
 * match builds a ReasonInfo carrying a type, an optional grouping key and an otherInfo map filled
 * under the public key constants. The key helpers turn messages into "handler|callback|what"-style
 * strings, or the stripped IdleHandler name, so reports of the same cause share one key.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.LostThreadSummaryInfo;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackInfo;
import com.alibaba.android.dingtalk.anrcanary.data.SystemBusyInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.reason.LoopMessageInfo;
import com.alibaba.android.dingtalk.anrcanary.reason.StackKeyMethodGetter;
import com.alibaba.android.dingtalk.anrcanary.utils.ACBoost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该工具类通过信息提取与给定的优先级，结合启动 {@link #analyseReason}分析并输出看起来像是造成 ANR 的原因
 *
 */

public class ANRReasonAnalyzer {
    /**
     * Names of entries placed in ReasonInfo's otherInfo map by the build methods below; readers of
     * saved reports look values up by these strings.
     */
    public static final String IS_RUNNING_KEY = "isRunning";
    public static final String INDEX_KEY = "index";
    public static final String DURATION_KEY = "duration";
    public static final String MESSAGE_KEY = "message";
    public static final String FROM_IDLE_HANDLER_KEY = "fromIdleHandler";
    public static final String STACK_INFO_KEY = "stackInfo";

    public static final String TOKEN_KEY = "token";
    public static final String REPEAT_COUNT_KEY = "repeatCount";
    public static final String TOTAL_COUNT_KEY = "totalCount";

    public static final String REASON_KEY = "reason";

    public static final String BLOCK_KEY = "block";

    public static final String NULL_TEXT = "null";

    /**
     * Checks run in a fixed priority order and the first match returns, so a later check is
     * reached only when every earlier one found nothing. For example, a huge task always wins over
     * a barrier, and a barrier over system busy.
     */
    static ReasonInfo analyseReason(List<HistoryTaskInfo> historyTaskInfoList,
                                    List<PendingTaskInfo> pendingTaskInfoList,
                                    RunningTaskInfo runningTaskInfo,
                                    List<SystemBusyInfo> systemBusyInfoList) {
        // startTime is only taken in debug mode; the finally block logs the cost when the
        // gray-and-debug check passes.
        long startTime = 0;
        if (ANRCanaryContext.isDebugMode()) {
            startTime = SystemClock.uptimeMillis();
        }
        try {
            ///////////////////////////////////////History///////////////////////////////////////////

            // 优先辨别是否是HugeTask
            HistoryTaskInfo hugeTask = findHugeTask(historyTaskInfoList);
            // The running task wins over the longest huge history task when it is huge too and at
            // least as long. For example, a running huge task of 6000 ms beats a history one of
            // 5000 ms, and a tie also goes to the running task.
            if (isHugeTaskWorse(runningTaskInfo, hugeTask)) {
                return buildTaskReason(runningTaskInfo, ReasonType.HUGE);
            }
            if (hugeTask != null) {
                return buildTaskReason(hugeTask, ReasonType.HUGE);
            }

            ///////////////////////////////////////Pending///////////////////////////////////////////
            // 其次，辨别是否是由于BarrierMessage引起的情况
            PendingTaskInfo barrier = findBarrier(pendingTaskInfoList);
            // findBarrier returns null when any async message sits at or after the barrier, so
            // such a queue falls through to the repeat check.
            if (barrier != null) {
                return buildBarrierReason(barrier);
            }

            // Only considered when there are at least REPEAT_PENDING_MIN_COUNT pending messages.
            RepeatPendingInfo repeatPendingInfo = findRepeatPending(pendingTaskInfoList);
            if (repeatPendingInfo != null) {
                return buildRepeatReason(pendingTaskInfoList, repeatPendingInfo);
            }



            ///////////////////////////////////////BUSY//////////////////////////////////////////////
            // 然后，尝试按照是否有BUSY的场景来判断
            if (!ACUtils.isCollectionEmpty(systemBusyInfoList)) {
                // Any busy record at all is enough; the result carries no key and no extra info.
                return new ReasonInfo(ReasonType.BUSY);
            }

            ///////////////////////////////////////MEMORY/////////////////////////////////////////////
            // 然后，尝试按照是否是内存不足的情况来判断
            MemoryState memoryState = ANRCanaryContext.getMemoryState();
            if (memoryState != null && memoryState.isLowMemory()) {
                return buildMemoryReason(memoryState);
            }

            /////////////////////////////////////////Deadlock/////////////////////////////////////////
            // 然后，尝试按照是否有Deadlock来判断
            Map<Thread, LostThreadInfo> deadlockThreados = ACBoost.findDeadlockedThreads();

            // Deadlocks are searched at analysis time by ACBoost, not taken from the snapshot
            // arguments.
            if (!ACUtils.isMapEmpty(deadlockThreados)) {
                return buildDeadlockReason(deadlockThreados);
            }



            /////////////////////////////////////FreezeTask///////////////////////////////////////////
            // 接下来判断冰冻异常
            HistoryTaskInfo freezeTask = findFreezeTask(historyTaskInfoList);
            // Same tie rule as the huge check: the running freeze task wins when its wall duration
            // is greater than or equal to the longest freeze history task.
            if (isFreezeTaskWorse(runningTaskInfo, freezeTask)) {
                return buildTaskReason(runningTaskInfo, ReasonType.FREEZE);
            }
            if (freezeTask != null) {
                return buildTaskReason(freezeTask, ReasonType.FREEZE);
            }

            ///////////////////////////////////////MISREPORTED///////////////////////////////////////

            // 既没有进程错误信息，也没有阻塞的Pending消息时，视为误报
            Map<String, Object> errorState = ACAppUtil.getProcessErrorInfo();
            long firstBlockTimeMs = getFirstBlockTime(pendingTaskInfoList);
            // With no pending list getFirstBlockTime returns -1, so an empty queue plus empty
            // process error info is classed as misreported; otherwise the error map and block time
            // go into an unknown reason.
            if (ACUtils.isMapEmpty(errorState) && firstBlockTimeMs <= 0) {
                return new ReasonInfo(ReasonType.MISREPORTED);
            }

            // 其他场景暂无法分析，归为Unknown事件待进一步分析
            return buildUnknownReason(errorState, firstBlockTimeMs);
        } finally {
            // Runs on every return path, so the cost log covers whichever check matched.
            if (ACUtils.isGrayAndDebug()) {
                long costTime = SystemClock.uptimeMillis() - startTime;
                ACLog.logError("analyseReason, cost = " + costTime);
            }
        }
    }

    /**
     * isRunning tells whether the reason came from the running task or a history task.
     * fromIdleHandler is true when the message string has the "IdleHandler:" prefix. Stack
     * analysis and the class.method part of the key are added only when the
     * "stack_key_method_get_android" switch is on, which defaults to off.
     */
    private static ReasonInfo buildTaskReason(TaskInfo taskInfo, ReasonType reasonType) {
        Map<String, Object> otherInfo = new HashMap<String, Object>();
        otherInfo.put(IS_RUNNING_KEY, taskInfo instanceof RunningTaskInfo);
        otherInfo.put(INDEX_KEY, taskInfo.getStartIndex());
        otherInfo.put(DURATION_KEY, taskInfo.getWallDuration());
        String messageStr = taskInfo.getMessageStr();
        otherInfo.put(MESSAGE_KEY, messageStr);
        otherInfo.put(FROM_IDLE_HANDLER_KEY, !TextUtils.isEmpty(messageStr) && messageStr.startsWith("IdleHandler:"));

        StackTraceElement stackTraceElement = null;
        if (ANRCanaryContext.isSwitchOnDefaultFalse("stack_key_method_get_android")) {
            StackKeyMethodGetter stackGetter = new StackKeyMethodGetter(taskInfo.getThreadStackList());
            StackInfo stackInfo = stackGetter.findStackInfo(taskInfo.getMessageStr());
            otherInfo.put(STACK_INFO_KEY, stackInfo);

            stackTraceElement = stackGetter.findKeyElement(stackInfo);
        }

        return new ReasonInfo(reasonType,
                ANRReasonAnalyzer.buildReasonKey(taskInfo.getMessageStr(), taskInfo.getComponentName(), stackTraceElement),
                otherInfo);
    }

    /**
     * For a sync barrier message the platform MessageQueue stores the barrier token in arg1, which
     * is recorded here with the message's queue index.
     */
    private static ReasonInfo buildBarrierReason(PendingTaskInfo pendingTaskInfo) {
        Map<String, Object> otherInfo = new HashMap<String, Object>();
        otherInfo.put(INDEX_KEY, pendingTaskInfo.getIndex());
        otherInfo.put(TOKEN_KEY, pendingTaskInfo.getCopyMessageObj().arg1);

        return new ReasonInfo(ReasonType.BARRIER, buildPendingKey(pendingTaskInfo), otherInfo);
    }

    /**
     * repeatCount is the number of messages sharing the top key; totalCount is the whole pending
     * list size including null entries.
     */
    private static ReasonInfo buildRepeatReason(List<PendingTaskInfo> pendingTaskInfoList,
                                                RepeatPendingInfo repeatPendingInfo) {
        Map<String, Object> otherInfo = new HashMap<String, Object>();
        otherInfo.put(REPEAT_COUNT_KEY, repeatPendingInfo.count);
        otherInfo.put(TOTAL_COUNT_KEY, pendingTaskInfoList.size());

        return new ReasonInfo(ReasonType.REPEAT, repeatPendingInfo.key, otherInfo);
    }

    private static ReasonInfo buildMemoryReason(MemoryState memoryState) {
        Map<String, Object> otherInfo = new HashMap<String, Object>();
        otherInfo.put(REASON_KEY, memoryState.getReason());

        return new ReasonInfo(ReasonType.MEMORY, otherInfo);
    }

    /**
     * Each deadlocked thread becomes a summary under keys "0", "1", … in the map's value iteration
     * order; the third constructor argument is passed as true for all of them.
     */
    private static ReasonInfo buildDeadlockReason(Map<Thread, LostThreadInfo> deadlockThreados) {
        Map<String, Object> otherInfo = new HashMap<String, Object>();

        int idx = 0;
        for (LostThreadInfo lostThreadInfo : deadlockThreados.values()) {
            String key = String.valueOf(idx);
            LostThreadSummaryInfo summaryInfo = new LostThreadSummaryInfo(lostThreadInfo.getName(), lostThreadInfo.getStackTraceElements(), true);
            otherInfo.put(key, summaryInfo);
            idx++;
        }

        return new ReasonInfo(ReasonType.DEADLOCK, otherInfo);
    }

    /**
     * Writes the block time into the map from getProcessErrorInfo and uses that same map as
     * otherInfo instead of copying it.
     */
    private static ReasonInfo buildUnknownReason(Map<String, Object> errorStateMap, long firstBlockTimeMs) {
        errorStateMap.put(BLOCK_KEY, firstBlockTimeMs);
        return new ReasonInfo(ReasonType.UNKNOWN, errorStateMap);
    }

    private static HistoryTaskInfo findHugeTask(List<HistoryTaskInfo> historyTaskInfos) {
        return findTask(historyTaskInfos, new ITaskFilter() {
            @Override
            public boolean accept(HistoryTaskInfo taskInfo) {
                return isHuge(taskInfo);
            }
        });
    }

    private static HistoryTaskInfo findFreezeTask(List<HistoryTaskInfo> historyTaskInfoList) {
        return findTask(historyTaskInfoList, new ITaskFilter() {
            @Override
            public boolean accept(HistoryTaskInfo taskInfo) {
                return isFreeze(taskInfo);
            }
        });
    }

    /**
     * Returns the accepted task with the largest wall duration. Because of <=, a tie goes to the
     * later entry in the list. A null filter accepts nothing, so the result is then null, as it is
     * for a null or empty list.
     */
    private static HistoryTaskInfo findTask(List<HistoryTaskInfo> historyTaskInfos, ITaskFilter filter) {
        if (ACUtils.isCollectionEmpty(historyTaskInfos)) {
            return null;
        }

        HistoryTaskInfo task = null;
        for (HistoryTaskInfo tempTask : historyTaskInfos) {
            if (filter == null || !filter.accept(tempTask)) {
                continue;
            }

            if (task == null || task.getWallDuration() <= tempTask.getWallDuration()) {
                task = tempTask;
            }
        }
        return task;
    }

    /**
     * Takes the first barrier in queue order. Async messages before it are ignored because barrier
     * is still null there, while one at or after it (including the barrier entry itself) makes the
     * result null.
     */
    private static PendingTaskInfo findBarrier(List<PendingTaskInfo> pendingTaskInfoList) {
        if (ACUtils.isCollectionEmpty(pendingTaskInfoList)) {
            return null;
        }

        PendingTaskInfo barrier = null;
        boolean hasAsyncMessage = false;
        for (PendingTaskInfo pendingTaskInfo : pendingTaskInfoList) {
            if (pendingTaskInfo == null) {
                continue;
            }

            if (barrier == null && pendingTaskInfo.isBarrier()) {
                barrier = pendingTaskInfo;
            }

            if (barrier != null && pendingTaskInfo.isAsyncMessage()) {
                hasAsyncMessage = true;
                break;
            }
        }

        return hasAsyncMessage ? null : barrier;
    }

    /**Pending的总数至少有20个才判断是否重复*/
    private static final int REPEAT_PENDING_MIN_COUNT = 20;
    /**
     * Lists shorter than 20 are never judged repetitive, whatever their contents.
     */
    private static RepeatPendingInfo findRepeatPending(List<PendingTaskInfo> pendingTaskInfoList) {
        if (ACUtils.isCollectionEmpty(pendingTaskInfoList)
                || pendingTaskInfoList.size() < REPEAT_PENDING_MIN_COUNT) {
            return null;
        }

        Map<String, RepeatPendingInfo> repeatPendingInfoMap = new HashMap<String, RepeatPendingInfo>();
        for (PendingTaskInfo pendingTaskInfo : pendingTaskInfoList) {
            if (pendingTaskInfo == null) {
                continue;
            }

            // Messages with no target, no callback and what 0 all get the empty key and are
            // therefore counted together as one group.
            String pendingKey = buildPendingKey(pendingTaskInfo);
            RepeatPendingInfo repeatPendingInfo = repeatPendingInfoMap.get(pendingKey);
            if (repeatPendingInfo == null) {
                repeatPendingInfoMap.put(pendingKey, new RepeatPendingInfo(pendingKey));
            } else {
                repeatPendingInfo.increment();
            }
        }

        // Can only be empty when every list entry was null.
        if (ACUtils.isMapEmpty(repeatPendingInfoMap)) {
            return null;
        }

        List<RepeatPendingInfo> repeatPendingInfos = new ArrayList<RepeatPendingInfo>(repeatPendingInfoMap.values());
        // 降序排序RepeatPendingInfo列表
        Collections.sort(repeatPendingInfos, new Comparator<RepeatPendingInfo>() {
            @Override
            public int compare(RepeatPendingInfo lhs, RepeatPendingInfo rhs) {
                // Descending by count; counts are small positive ints, so subtracting them cannot
                // overflow.
                return rhs.count - lhs.count;
            }
        });

        RepeatPendingInfo repeatPendingInfo = repeatPendingInfos.get(0);
        // 如果占总数的1/3及以上，则认为有问题
        int repeatBar = (pendingTaskInfoList.size() / 3);
        return repeatPendingInfo.count >= repeatBar ? repeatPendingInfo : null;
    }

    /**
     * taskInfo1 must itself be huge; it counts as worse when taskInfo2 is null or no longer than
     * it, so ties favor taskInfo1.
     */
    private static boolean isHugeTaskWorse(TaskInfo taskInfo1, TaskInfo taskInfo2) {
        return isHuge(taskInfo1) && (taskInfo2 == null || taskInfo1.getWallDuration() >= taskInfo2.getWallDuration());
    }

    private static boolean isFreezeTaskWorse(TaskInfo taskInfo1, TaskInfo taskInfo2) {
        return isFreeze(taskInfo1) && (taskInfo2 == null || taskInfo1.getWallDuration() >= taskInfo2.getWallDuration());
    }

    /**
     * Huge-ness is decided by the task type's own isHuge(); freeze, below, matches only
     * TaskType.FREEZE exactly.
     */
    private static boolean isHuge(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getType() != null && taskInfo.getType().isHuge();
    }

    private static boolean isFreeze(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }

        return TaskType.FREEZE.equals(taskInfo.getType());
    }

    /**
     * Uses only the first pending entry's block time; -1 for a null or empty list, which the
     * misreport check treats as no blocking.
     */
    private static long getFirstBlockTime(List<PendingTaskInfo> pendingTaskInfoList) {
        if (ACUtils.isCollectionEmpty(pendingTaskInfoList)) {
            return -1;
        }
        return pendingTaskInfoList.get(0).getBlockTime();
    }

    /**
     * Key format is "handlerClass|callbackClass|what". A missing handler or callback is written as
     * "null", and class names pass through maskAnonymousClassIds. A message with none of the three
     * set yields "", and so does a null entry.
     */
    private static String buildPendingKey(PendingTaskInfo pendingTaskInfo) {
        if (pendingTaskInfo == null) {
            return "";
        }

        Handler targetHandler = pendingTaskInfo.getTargetObj();
        Runnable callbackRunnable = pendingTaskInfo.getCallbackObj();
        int what = pendingTaskInfo.getCopyMessageObj().what;

        if (targetHandler == null && callbackRunnable == null && what == 0) {
            return "";
        } else {
            return (targetHandler == null ? NULL_TEXT : ACUtils.maskAnonymousClassIds(targetHandler.getClass().getName())) +
                    "|" + (callbackRunnable == null ? NULL_TEXT : ACUtils.maskAnonymousClassIds(callbackRunnable.getClass().getName())) +
                    "|" + what;
        }
    }

    /**
     * Builds the message key, then appends "|component" when the component name is non-empty and
     * "|Class.method" when a key stack element was found. For example, "H|null|5" with component
     * "Foo" and element X.run gives "H|null|5|Foo|X.run".
     */
    public static String buildReasonKey(String messageStr, String componentName, StackTraceElement stackTraceElement) {
        String key = buildMessageKey(messageStr);
        if (!TextUtils.isEmpty(componentName)) {
            key += "|" + componentName;
        }

        if (stackTraceElement != null) {
            key += ("|" + ACUtils.maskAnonymousClassIds(stackTraceElement.getClassName()) + "." +
                    ACUtils.maskAnonymousClassIds(stackTraceElement.getMethodName()));
        }

        return key;
    }

    /**
     * Empty input gives "", "fakeIdle" is returned verbatim, IdleHandler messages keep only the
     * masked handler name, and anything else is parsed by LoopMessageInfo into the same three-part
     * shape that buildPendingKey uses.
     */
    public static String buildMessageKey(String messageStr) {
        if (TextUtils.isEmpty(messageStr)) {
            return "";
        }

        if ("fakeIdle".equals(messageStr)) {
            return messageStr;
        }

        if (messageStr.startsWith("IdleHandler:")) {
            return buildIdleHandlerKey(messageStr);
        }

        return buildLoopMessageKey(messageStr);
    }

    private static String buildLoopMessageKey(String messageStr) {
        LoopMessageInfo loopMessageInfo = new LoopMessageInfo(messageStr);
        return ACUtils.maskAnonymousClassIds(loopMessageInfo.getHandlerName()) + "|" + ACUtils.maskAnonymousClassIds(loopMessageInfo.getCallbackName()) + "|"
                + loopMessageInfo.getWhat();
    }

    /**
     * 12 is the length of the "IdleHandler:" prefix that buildMessageKey has already checked for.
     */
    private static String buildIdleHandlerKey(String messageStr) {
        // 去掉 "IdleHandler:" 前缀
        return ACUtils.maskAnonymousClassIds(messageStr.substring(12));
    }

    /**
     * Predicate used by findTask to pick which history tasks compete on wall duration.
     */
    static interface ITaskFilter {
        public boolean accept(HistoryTaskInfo taskInfo);
    }

    /**
     * Counter for one pending key; count starts at 1 because it is created on the first
     * occurrence.
     */
    static class RepeatPendingInfo {
        String key;
        int count;
        public RepeatPendingInfo(String key) {
            this.key = key;
            this.count = 1;
        }

        void increment() {
            count++;
        }
    }
}
