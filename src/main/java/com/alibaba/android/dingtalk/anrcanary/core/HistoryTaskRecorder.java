/*
 * Records what the main thread did over roughly the last 20 seconds, driven by the main looper's
 * dispatch start and end callbacks. Back-to-back ordinary messages are merged into one aggregate
 * task until it spans the configured aggregate duration. Huge messages, ActivityThread$H messages
 * and long gaps between messages each close the aggregate and are stored as their own entries. A
 * stack sampler on the main thread supplies the stacks that label huge spans and freezes.
 * getHistoryTasks returns copies of the stored entries plus the open aggregate, and
 * getRunningTaskInfo classifies what the thread is doing right now; nothing is recorded until
 * start registers the listener.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.monitor.LooperMonitor;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RunningTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;
import com.alibaba.android.dingtalk.anrcanary.reason.ComponentNameGetter;
import com.alibaba.android.dingtalk.anrcanary.sampler.StackSampler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryTaskRecorder {
    /**
     * Guards start against running twice; stop clears it again.
     */
    private boolean started = false;

    /**
     * Holds the aggregate max duration: dispatchEnd splits the open task once this many ms have
     * passed since its first message.
     */
    private int idleThreshold;
    /**
     * A single message or gap lasting at least this many ms counts as huge.
     */
    private int hugeThreshold;
    /**
     * A gap between two messages longer than this many ms is stored as its own entry.
     */
    private int idleGapThreshold;

    /**
     * Finished entries in the order they were added, guarded by this object's monitor; a
     * LinkedList keeps the head removals in trimExpiredTasks cheap.
     */
    private final List<HistoryTaskInfo> historyTasks = new LinkedList<>();

    /**
     * The open task collecting messages; it is null after a task is finished or cut by a gap,
     * until the next dispatchStart opens a new one.
     */
    private HistoryTaskInfo currentTask;

    /**
     * Start times of the message being dispatched now or, between dispatches, of the last one.
     */
    private long startUptime = 0;
    private long startThreadTime = 0;

    /**
     * End times of the last finished message; both stay 0 until the first dispatchEnd, which lets
     * checkIdle skip the gap before the very first message.
     */
    private long endUptime = 0;
    private long endThreadTime = 0;
    /**
     * Sequence number given to each message, each recorded gap and each between-dispatch snapshot;
     * task start and end indices refer to it.
     */
    private int dispatchCount = 0;

    /**
     * True from dispatchStart to dispatchEnd; the snapshot methods read it to tell whether a
     * message is still running.
     */
    private volatile boolean dispatching = false;

    /**
     * Forwards looper callbacks to the synchronized handlers; the end callback drops its message
     * because currentMessage already holds the one captured at start.
     */
    private final LooperMonitor.LooperDispatchListener looperListener = new LooperMonitor.LooperDispatchListener() {
        @Override
        public void dispatchStart(String message) {
            HistoryTaskRecorder.this.dispatchStart(message);
        }

        @Override
        public void dispatchEnd(String message) {
            HistoryTaskRecorder.this.dispatchEnd();
        }
    };


    /**
     * Samples the main thread's stack at the configured interval; other methods query its stacks
     * by time range to classify huge spans and freezes.
     */
    private final StackSampler stackSampler = new StackSampler(Looper.getMainLooper().getThread(), ANRCanaryContext.getStackSamplerInterval());

    /**
     * Message of the dispatch in progress or, afterwards, of the last one; dispatchEnd uses it for
     * the key-message test.
     */
    private String currentMessage;


    /**
     * Thresholds are read once, before the listener is registered, so the first callbacks already
     * see them; a second call only logs.
     */
    void start() {
        if (started) {
            ACLog.logInfo("HistoryTaskRecorder, repeat start!");
            return;
        }
        started = true;
        idleThreshold = ANRCanaryContext.getAggregateMaxDuration();
        hugeThreshold = ANRCanaryContext.getHugeTaskMinDuration();
        idleGapThreshold = ANRCanaryContext.getIdleTaskMinDuration();
        stackSampler.start();
        LooperMonitor.getMainInstance().addListener(looperListener);
    }

    /**
     * Only clears the flag and stops the sampler; the looper listener added by start is not
     * removed here.
     */
    void stop() {
        started = false;
        stackSampler.stop();
    }


    /**
     * Returns copies, so a caller's list is not affected when trimExpiredTasks later recycles the
     * stored entries.
     */
    public synchronized List<HistoryTaskInfo> getHistoryTasks(){
        //清理过期的任务
        trimExpiredTasks();

        // When nothing is stored, the open task is not reported either.
        if(historyTasks.isEmpty()){
            return Collections.emptyList();
        }

        //复制一份返回给外部
        List<HistoryTaskInfo> historyTaskInfoList = new ArrayList<>();
        for (HistoryTaskInfo historyTaskInfo : historyTasks){
            if(historyTaskInfo == null){
                continue;
            }
            HistoryTaskInfo copyElement = new HistoryTaskInfo();
            copyElement.copyFrom(historyTaskInfo);
            historyTaskInfoList.add(copyElement);
        }

        //当前正在计算的任务
        if(currentTask != null){
            HistoryTaskInfo temp = new HistoryTaskInfo();
            temp.copyFrom(currentTask);
            // While a message is mid-dispatch its index is already counted but it has not ended,
            // so the snapshot closes one index earlier; with dispatchCount 12 that gives 11 while
            // dispatching and 12 after dispatchEnd.
            int endIndex = dispatching ? dispatchCount - 1 : dispatchCount;
            // Only the copy is closed, at the last finished message's end times and as AGGREGATE
            // without stacks; the real open task is left as it is.
            temp.setEndInfo(endUptime, endThreadTime, TaskType.AGGREGATE, endIndex, Collections.<StackTraceInfo>emptyList());
            historyTaskInfoList.add(temp);
        }

        return historyTaskInfoList;

    }

    /**
     * Runs on the main thread before each message. The gap check must come first, while the end
     * fields still describe the previous message, and it takes its own index before this message
     * is counted.
     */
    private synchronized void dispatchStart(String message) {
        dispatching = true;
        startUptime = SystemClock.uptimeMillis();
        startThreadTime = SystemClock.currentThreadTimeMillis();

        // For example, if the last message ended at 10000, this one starts at 10500 and the gap
        // threshold is 300, the 500 ms gap is stored before this message is handled.
        checkIdle(startUptime, startThreadTime, endUptime, endThreadTime);

        stackSampler.resetSampling(true);

        incrementDispatchCount();

        // If the previous task was closed, this message opens a new one whose start index is its
        // own.
        if (currentTask == null) {
            //当前片段为新任务的开始
            currentTask = HistoryTaskInfo.obtain(startUptime, startThreadTime, dispatchCount, message);
        }

        currentMessage = message;
    }

    /**
     * Runs on the main thread after each message. The previous message's end times are kept
     * because, when this message is split off, the earlier messages must close where the previous
     * one ended. Huge is tested before key, so a huge ActivityThread$H message becomes HUGE_KEY,
     * and nothing counts as huge while a debugger is attached.
     */
    private synchronized void dispatchEnd() {

        long lastEndUptime = endUptime;
        long lastEndThreadTime = endThreadTime;

        endUptime = SystemClock.uptimeMillis();
        endThreadTime = SystemClock.currentThreadTimeMillis();

        if (currentTask != null) {
            // For example, a message from 1000 to 1800 with hugeThreshold 500 lasts 800 ms, which
            // is at least 500, so it is huge.
            boolean isHugeTask = (endUptime - startUptime >= hugeThreshold) && !ACUtils.isDebuggerAttached();
            boolean isKeyTask = isActivityThreadHandler(currentMessage);

            if(isHugeTask){
                if (isKeyTask) {
                    //巨大的关键消息片段, 直接结束当前任务
                    finishTask(currentMessage, lastEndUptime, lastEndThreadTime, TaskType.HUGE_KEY);
                } else {
                    //巨大的消息片段, 直接结束当前任务
                    finishTask(currentMessage, lastEndUptime, lastEndThreadTime, TaskType.HUGE);
                }
            } else if (isActivityThreadHandler(currentMessage)) {
                //一般的关键消息片段, 直接结束当前任务
                finishTask(currentMessage, lastEndUptime, lastEndThreadTime, TaskType.KEY);
            } else if (endUptime - currentTask.getStartTime() >= idleThreshold) {
                //超过聚合时长, 结束并开启下一个任务
                splitTask(currentMessage, lastEndUptime, lastEndThreadTime);
            }
        }


        stackSampler.resetSampling(false);
        dispatching = false;
    }

    /**
     * Closes the open task around a message that must stand alone. If this message is the task's
     * only one (start index equals dispatchCount), the task ends with it; otherwise the earlier
     * messages close as AGGREGATE at the previous end with index dispatchCount - 1, and this
     * message is added as a single-index entry. Either way the stacks sampled during this message
     * are attached, and the open task is cleared.
     */
    private void finishTask(String message, long lastEndUptime, long lastEndThreadTime, TaskType taskType){
        List<StackTraceInfo> sampledStacks = sampleStacks(startUptime, endUptime);
        if (currentTask.getStartIndex() == dispatchCount) {
            //就一个任务片段, 直接结束
            taskType = isFreezeCandidate(taskType, currentTask.getStartTime(), endUptime, sampledStacks) ? TaskType.FREEZE : taskType;
            currentTask.setEndInfo(endUptime, endThreadTime, taskType, dispatchCount, sampledStacks);
            addTask(currentTask);
        } else {
            // 先进行分割
            //1.关闭并添加之前的分割任务
            currentTask.setEndInfo(lastEndUptime, lastEndThreadTime, TaskType.AGGREGATE, dispatchCount - 1, Collections.<StackTraceInfo>emptyList());
            addTask(currentTask);
            //2.添加当前巨大片段消息
            taskType = isFreezeCandidate(taskType, startUptime, endUptime, sampledStacks) ? TaskType.FREEZE : taskType;
            addTask(HistoryTaskInfo.obtain(startUptime, endUptime, startThreadTime, endThreadTime, dispatchCount, dispatchCount, taskType, message, sampledStacks));
        }

        clearCurrentTask();
    }

    /**
     * Only huge types can be promoted to FREEZE, and a null type never is.
     */
    private boolean isFreezeCandidate(TaskType taskType, long startTime, long endTime, List<StackTraceInfo> sampledStacks) {
        return taskType != null && taskType.isHuge() && isFreezeByStacks(startTime, endTime, sampledStacks);
    }

    /**
     * Closes the task at the previous message's end and opens a new one whose first message is the
     * one that just ended, so that message counts toward the next aggregate window.
     */
    private void splitTask(String message, long lastEndUptime, long lastEndThreadTime) {
        //结束当前分片任务
        currentTask.setEndInfo(lastEndUptime, lastEndThreadTime, TaskType.AGGREGATE, dispatchCount - 1, Collections.<StackTraceInfo>emptyList());
        //保存任务
        addTask(currentTask);
        //开启下一个分片任务
        currentTask = HistoryTaskInfo.obtain(startUptime, startThreadTime, dispatchCount, message);
    }

    /**
     * 检测两次消息之间是否存在空闲
     *
     * @param uptime       当前消息的开始uptime
     * @param threadTime   当前消息的开始thread time
     * @param lastUptime   上次消息的结束uptime
     * @param lastThreadTime 上次消息的结束thread time
     */
    private void checkIdle(long uptime, long threadTime, long lastUptime, long lastThreadTime) {
        // lastUptime > 0 skips the first message, whose end fields are still 0; the comparison is
        // strict, so a gap exactly equal to the threshold is not recorded.
        if (lastUptime > 0 && lastThreadTime > 0 && (uptime - lastUptime) > idleGapThreshold) {
            //存在空闲, 记录空闲数据
            recordIdleTask(uptime, threadTime, lastUptime, lastThreadTime);
        }
    }

    /**
     * 记录空闲数据
     *
     * @param startUptime      当前消息的开始uptime
     * @param startThreadTime  当前消息的开始thread time
     * @param lastEndUptime    上次消息的结束uptime
     * @param lastEndThreadTime 上次消息的结束thread time
     */
    private void recordIdleTask(final long startUptime, final long startThreadTime, final long lastEndUptime, final long lastEndThreadTime) {
        // The gap takes its own index before the following message is counted.
        incrementDispatchCount();

        HistoryTaskInfo historyTaskInfo = createIdleTaskInfo(
                startUptime,
                startThreadTime,
                lastEndUptime,
                lastEndThreadTime
        );

        // For example, with dispatchCount 5 before the gap, the gap gets 6, an open task closes at
        // 5, and the next message gets 7 in a freshly opened task.
        if (currentTask == null) {
            //当前不存在其他片段任务
            addTask(historyTaskInfo);
        } else {
            //当前存在其他片段任务，则结束当前任务
            currentTask.setEndInfo(lastEndUptime, lastEndThreadTime, TaskType.AGGREGATE, dispatchCount - 1, Collections.<StackTraceInfo>emptyList());
            addTask(currentTask);
            addTask(historyTaskInfo);
            clearCurrentTask();
        }
    }

    /**
     * A gap of at least hugeThreshold with stacks sampled inside it is stored as HUGE or FREEZE
     * under the message "fakeIdle"; every other gap becomes IDLE with an empty message and no
     * stacks.
     */
    private HistoryTaskInfo createIdleTaskInfo(long uptime, long threadTime, long lastUptime, long lastThreadTime) {
        List<StackTraceInfo> sampledStacks = sampleStacks(lastUptime, uptime);

        if(ACUtils.isGrayAndDebug()){
            ACLog.logError("createIdleTaskInfo, stackSize = " + sampledStacks.size() + ", duration = " + (uptime - lastUptime));
        }

        boolean isHuge = (uptime - lastUptime >= hugeThreshold) && !ACUtils.isCollectionEmpty(sampledStacks) && !ACUtils.isDebuggerAttached();

        if(ACUtils.isGrayAndDebug()){
            ACLog.logError("createIdleTaskInfo, isHuge = " + isHuge);
        }

        if (isHuge) {
            boolean isFreeze = isFreezeByStacks(lastUptime, uptime, sampledStacks);

            if(ACUtils.isGrayAndDebug()){
                ACLog.logError("createIdleTaskInfo, isFreeze = " + isFreeze);
            }

            if (isFreeze) {
                return HistoryTaskInfo.obtain(lastUptime, uptime, lastThreadTime, threadTime, dispatchCount, dispatchCount, TaskType.FREEZE, "fakeIdle", sampledStacks);
            } else {
                return HistoryTaskInfo.obtain(lastUptime, uptime, lastThreadTime, threadTime, dispatchCount, dispatchCount, TaskType.HUGE, "fakeIdle", sampledStacks);
            }

        } else {
            //生成空闲任务
            return HistoryTaskInfo.obtain(lastUptime, uptime, lastThreadTime, threadTime, dispatchCount, dispatchCount, TaskType.IDLE, "", Collections.<StackTraceInfo>emptyList());
        }
    }


    /**
     * 采样开始和结束时间
     */
    private List<StackTraceInfo> sampleStacks(long uptime, long lastUptime) {
        // The first argument is the start of the range and the second its end, as every caller
        // passes them.
        return stackSampler.getStacksBetween(uptime, lastUptime);
    }

    /**
     * 保存历史任务
     */
    private synchronized void addTask(HistoryTaskInfo historyTaskInfo) {
        //添加任务之前，检查是否有过期任务
        trimExpiredTasks();

        // Records whether a debugger was attached when the entry was stored.
        historyTaskInfo.setDebugging(ACUtils.isDebuggerAttached());

        // Only huge and FREEZE entries receive a component name.
        resolveComponentName(historyTaskInfo);

        //保存任务
        historyTasks.add(historyTaskInfo);
    }

    /**
     * 清理过期任务
     */
    private synchronized void trimExpiredTasks() {
        if(ACUtils.isCollectionEmpty(historyTasks)){
            return;
        }

        long now = SystemClock.uptimeMillis();

        //检查本地是否存在过期任务
        if (!historyTasks.isEmpty()) {
            HistoryTaskInfo info = historyTasks.get(0);
            while (info != null) {
                //最大保存20s内数据
                if (now - info.getEndTime() > 20000) {
                    historyTasks.remove(0);
                    info.recycle();

                    if (!historyTasks.isEmpty()) {
                        info = historyTasks.get(0);
                    } else {
                        //移除最后一个, 退出
                        break;
                    }
                } else {
                    //不存在过期数据, 退出
                    break;
                }
            }
        }
    }

    /**
     * 清理当前正在记录的任务
     */
    private void clearCurrentTask() {
        currentTask = null;
    }

    /**
     * 更新消息序列号
     */
    private void incrementDispatchCount() {
        // Past Integer.MAX_VALUE the value wraps to a negative number and Math.max resets it to 0,
        // so indices never go negative.
        dispatchCount++;
        dispatchCount = Math.max(0, dispatchCount);
    }

    /**
     * 卡死检测
     */
    private static boolean isFreezeByStacks(long startTime, long endTime, List<StackTraceInfo> sampledStacks) {
        if(ACUtils.isDebuggerAttached()){
            return false;
        }

        long allRunnerTime = endTime - startTime;
        if (allRunnerTime < 5 * 1000) {
            //最少要大于5s
            return false;
        }

        if (ACUtils.isCollectionEmpty(sampledStacks)) {
            //一个堆栈都没有, 就是卡死
            return true;
        }

        long lastTime = 0;
        long lastInterval = 0;
        // For example, a 9000 ms span gives a threshold of 3000: samples at wall times 1000 and
        // 5000, each with interval 100 and suspend time 0, give gaps of 900 and then 4900 - 1000 =
        // 3900, so the second sample returns true.
        long sampledGapThreshold = allRunnerTime / 3;
        for (StackTraceInfo stackTraceInfo : sampledStacks) {
            // Each sample's wall time is pulled back by its interval and suspend time before it is
            // compared with the previous sample's wall time. lastTime starts at 0 and the tail
            // check subtracts it from the span length, so wall times are treated as offsets on the
            // span's own scale.
            long fixedWallTime = stackTraceInfo.getWallTime() - stackTraceInfo.getInterval() - stackTraceInfo.getSuspendTime();
            long sampledInterval = fixedWallTime - lastTime;

            if (sampledInterval >= sampledGapThreshold) {
                return true;
            }

            long stopTime = stackTraceInfo.getWallTime();
            lastInterval = stackTraceInfo.getInterval();
            lastTime = stopTime;
        }


        long lastSampledStackInterval = allRunnerTime - lastTime;
        // The stretch after the last sample counts as frozen when it reaches twice the last sample
        // interval times the extend factor.
        if (lastSampledStackInterval >= lastInterval * ANRCanaryContext.getStackSamplerIntervalExtendFactor() * 2) {
            return true;
        }

        return false;
    }

    private static boolean isActivityThreadHandler(String message) {
        // Key messages are found by substring in the message text; a null or empty message never
        // matches.
        return !TextUtils.isEmpty(message) && message.contains("ActivityThread$H");
    }

    /**
     * Snapshot of what the main thread is doing now. It shares the monitor with the dispatch
     * handlers, so the start times and message it reads belong together. There are three cases: a
     * message mid-dispatch, a gap still shorter than the idle minimum, and a longer gap.
     */
    public synchronized RunningTaskInfo getRunningTaskInfo(){
        RunningTaskInfo runningTaskInfo;

        long uptime = SystemClock.uptimeMillis();

        if (dispatching) {
            // 消息执行时
            List<StackTraceInfo> stackTraceInfoList = stackSampler.getStacksSince(startUptime);

            // Here freeze takes precedence over huge and key, and huge uses a strict greater-than
            // against the configured minimum.
            boolean isFreeze = isFreezeByStacks(startUptime, uptime, stackTraceInfoList);
            boolean isKey = isActivityThreadHandler(currentMessage);
            boolean isHuge = (uptime - startUptime) > ANRCanaryContext.getHugeTaskMinDuration() && !ACUtils.isDebuggerAttached();

            TaskType taskType;
            if(isFreeze){
                taskType = TaskType.FREEZE;
            } else if (isHuge) {
                if (isKey) {
                    taskType = TaskType.HUGE_KEY;
                } else {
                    taskType = TaskType.HUGE;
                }
            } else {
                if (isKey) {
                    taskType = TaskType.KEY;
                } else {
                    taskType = TaskType.NORMAL;
                }
            }

            runningTaskInfo = new RunningTaskInfo(
                    startUptime,
                    startThreadTime,
                    uptime,
                    dispatchCount,
                    taskType,
                    currentMessage,
                    ACUtils.isDebuggerAttached(),
                    stackTraceInfoList,
                    captureMainStack(endUptime)
            );

        } else if (uptime - endUptime < ANRCanaryContext.getIdleTaskMinDuration()) {
            //消息与消息的短期间空闲
            incrementDispatchCount();
            runningTaskInfo = new RunningTaskInfo(
                    endUptime,
                    endThreadTime,
                    uptime,
                    dispatchCount,
                    TaskType.LOOPER,
                    "",
                    ACUtils.isDebuggerAttached(),
                    Collections.<StackTraceInfo>emptyList(),
                    captureMainStack(endUptime));
        } else {
            incrementDispatchCount();
            //空闲超过最小设定阈值
            runningTaskInfo = createIdleRunningTaskInfo(endUptime, endThreadTime, uptime);
        }

        resolveComponentName(runningTaskInfo);

        return runningTaskInfo;
    }

    /**
     * Handles a gap that is still open, like createIdleTaskInfo: stacks since the last message
     * ended decide between a HUGE or FREEZE "fakeIdle" entry and an IDLE one. Here the IDLE entry
     * keeps its stacks, and every case adds a live main-thread stack.
     */
    private RunningTaskInfo createIdleRunningTaskInfo(long startUptime, long startThreadTime, long endUptime) {
        List<StackTraceInfo> stackTraceInfoList = stackSampler.getStacksSince(startUptime);

        if(ACUtils.isGrayAndDebug()){
            ACLog.logError("createIdleRunningTaskInfo, stackSize = " + stackTraceInfoList.size() + ", duration = " + (endUptime - startUptime));
        }

        boolean isHuge = (endUptime - startUptime >= hugeThreshold) && !ACUtils.isCollectionEmpty(stackTraceInfoList) && !ACUtils.isDebuggerAttached();
        if (ACUtils.isGrayAndDebug()) {
            ACLog.logError("createIdleRunningTaskInfo, isHuge = " + isHuge);
        }

        RunningTaskInfo runningTaskInfo;
        if (isHuge) {
            boolean isFreeze = isFreezeByStacks(startUptime, endUptime, stackTraceInfoList);
            if (ACUtils.isGrayAndDebug()) {
                ACLog.logError("createIdleRunningTaskInfo, isFreeze = " + isFreeze);
            }
            if (isFreeze) {
                runningTaskInfo = new RunningTaskInfo(
                        startUptime,
                        startThreadTime,
                        endUptime,
                        dispatchCount,
                        TaskType.FREEZE,
                        "fakeIdle",
                        ACUtils.isDebuggerAttached(),
                        stackTraceInfoList,
                        captureMainStack(startUptime)
                );
            } else {
                runningTaskInfo = new RunningTaskInfo(
                        startUptime,
                        startThreadTime,
                        endUptime,
                        dispatchCount,
                        TaskType.HUGE,
                        "fakeIdle",
                        ACUtils.isDebuggerAttached(),
                        stackTraceInfoList,
                        captureMainStack(startUptime)
                );
            }
        } else {
            //生成空闲任务
            runningTaskInfo = new RunningTaskInfo(
                    startUptime,
                    startThreadTime,
                    endUptime,
                    dispatchCount,
                    TaskType.IDLE,
                    "",
                    ACUtils.isDebuggerAttached(),
                    stackTraceInfoList,
                    captureMainStack(startUptime)
            );
        }
        return runningTaskInfo;
    }

    /**
     * Arguments are evaluated left to right, so the thread state is read once before and once
     * after the stack is taken and the two may differ; the capture time is the current uptime.
     */
    private StackTraceInfo captureMainStack(long startUptime){
        Thread mainThread = Looper.getMainLooper().getThread();
        long currentTime = SystemClock.uptimeMillis();
        Thread.State currentThreadState = mainThread.getState();
        return StackTraceInfo.obtain(0, ACUtils.getAnnotatedStackTrace(mainThread), currentThreadState, mainThread.getState(), currentTime, startUptime);
    }

    private void resolveComponentName(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }

        TaskType taskType = taskInfo.getType();

        if (taskType == null) {
            return;
        }

        // Only huge and FREEZE entries have a component derived from their stacks and message.
        if (taskType.isHuge() || TaskType.FREEZE.equals(taskType)) {
            List<StackTraceInfo> stackTraceInfoList = taskInfo.getThreadStackList();
            String messageStr = taskInfo.getMessageStr();
            String componentName = ComponentNameGetter.getComponentName(stackTraceInfoList, messageStr);
            taskInfo.setComponentName(componentName);
        }
    }

    public void release() {
        // Quits the sampler's handler thread.
        stackSampler.quitHandlerThread();
    }


}
