/*
 * Runs tasks built by a DDTaskGenerator, with at most maxRunCount of them executing at once.
 * addTask, cancelTask and cancelAll each hand their work to a thread from getExecutorThread. That
 * work uses three shared structures: taskMap from key to task, a waiting list and a running list.
 * A payload whose key is already registered adds its observer and flag to the existing task
 * instead of creating another. When a task reports that it is finished, completeTask unregisters
 * it and frees its running slot, and beginNextTask then starts the head of the waiting list.
 */
package com.alibaba.android.dingtalkbase.queue;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.utils.MainLooperHandler;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DDTaskQueueImpl implements DDTaskQueue {
    
    private static final String TAG = "DDTaskQueue";
    /**
     * The flag recorded for callers that give no method name, so a cancelTask without a name
     * removes exactly that claim.
     */
    private static final String DEFAULT_FLAG = "TASK_DEFAULT_FLAG";
    /**
     * The upper bound for maxRunCount; the constructor clamps any request into the range 1..16.
     */
    private static final int MAX_RUN_COUNT_LIMIT = 16;
    
    private final String queueName;
    private final int maxRunCount;
    private final DDTaskGenerator taskGenerator;
    
    /**
     * Tasks that are registered but not yet started, in start order; offerFirst requests go to the
     * front.
     */
    private final LinkedList<DDBaseTask> waitingQueue = new LinkedList<DDBaseTask>();
    /**
     * Tasks started by beginNextTask and not yet removed by completeTask or cancelAll. Its size is
     * compared with maxRunCount.
     */
    private final LinkedList<DDBaseTask> runningQueue = new LinkedList<DDBaseTask>();
    /**
     * Maps the key of every added, not yet unregistered task to that task, whether it is waiting
     * or running. Being a ConcurrentHashMap, it can be read by hasTask from any thread.
     */
    private final Map<String, DDBaseTask> taskMap = new ConcurrentHashMap<String, DDBaseTask>();
    

    public DDTaskQueueImpl(String queueName, int maxRunCount, DDTaskGenerator taskGenerator) {
        this.queueName = queueName;
        // For example, 0 becomes 1 and 20 becomes 16, so the queue can run at least one task.
        if (maxRunCount < 1) {
            this.maxRunCount = 1;
        } else if (maxRunCount > MAX_RUN_COUNT_LIMIT) {
            this.maxRunCount = MAX_RUN_COUNT_LIMIT;
        } else {
            this.maxRunCount = maxRunCount;
        }
        this.taskGenerator = taskGenerator;
    }
    
    @Override
    public void addTask(final DDTaskParam param, final DDTaskProgressObserver observer) {
        // A null method name makes the task's flag DEFAULT_FLAG.
        addTask(param, null, observer);
    }
    
    @Override
    public void addTask(final DDTaskParam param, final String methodName, final DDTaskProgressObserver observer) {
        // The call returns before the task is looked up or queued, so a failure reaches the
        // observer only as a posted callback.
        getExecutorThread().start(new Runnable() {
            @Override
            public synchronized void run() {
                final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append("DDTaskQueue.insertNewTask");
                
                appendQueueInfo(sb);
                
                // A missing payload is reported with an empty key and error code, and no task is
                // touched.
                if (param == null || param.payload == null) {
                    sb.append(", null param. ERROR!");
                    TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                    notifyObserverFailed(observer, "", null, "", "null param");
                    return;
                }
                
                final Object payload = param.payload;
                appendTaskInfo(sb, payload);
                
                final String key = taskGenerator.generateKey(payload);
                // generateKey returns null for a null payload, and any empty key from a subclass
                // also stops the add here.
                if (TextUtils.isEmpty(key)) {
                    sb.append(", null key. ERROR!");
                    TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                    notifyObserverFailed(observer, key, payload, "", "null key");
                    return;
                }
                
                sb.append(", key: ").append(key);
                
                // Holding the queue's monitor from getTask to registerTask stops two concurrent
                // adds of the same key from creating two tasks. completeTask takes the same
                // monitor before it unregisters.
                synchronized (DDTaskQueueImpl.this) {
                final DDBaseTask existTask = getTask(key);
                if (existTask != null) {
                    // Joining an existing task: this observer receives the same results, and the
                    // flag records this caller so that another caller's cancelTask alone does not
                    // cancel the task.
                    existTask.addObserver(observer);
                    sb.append(", just add callback");
                    
                    if (TextUtils.isEmpty(methodName)) {
                        existTask.addFlag(DEFAULT_FLAG);
                    } else{
                        existTask.addFlag(methodName);
                    }
                    if (existTask.isProcessing()) {
                        sb.append(", task is running");
                    } else {
                        sb.append(", task is waiting");
                    }
                    
                } else {
                    DDBaseTask task = taskGenerator.createTask(payload);
                    // The observer is told of the failure when no task is created.
                    if (task == null) {
                        sb.append(", no task created. ERROR!");
                        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                        notifyObserverFailed(observer, key, payload, "", "no task created");
                        return;
                    }
                    
                    sb.append(", new task created");
                    
                    task.addObserver(observer);
                    // This callback is how the task's notifySuccess, notifyFailed or cancel(true)
                    // frees its slot in this queue.
                    task.setTaskManagerCallback(new DDBaseTask.TaskManagerCallback() {
                        @Override
                        public void onTaskFinished(DDBaseTask task) {
                            completeTask(task);
                        }
                    });
                    
                    if (!TextUtils.isEmpty(methodName)) {
                        task.addFlag(methodName);
                    } else {
                        task.addFlag(DEFAULT_FLAG);
                    }
                    
                    // The task is registered before it is queued, so an add of the same key that
                    // arrives while it waits joins it.
                    registerTask(key, task);
                    if (param.offerFirst) {
                        offerFirstToWaiting(task);
                        sb.append(", offer first");
                    } else {
                        offerLastToWaiting(task);
                        sb.append(", offer last");
                    }
                }
                }
                
                TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                
                // This runs after the monitor is released. beginNextTask takes the monitor again
                // and starts at most one task per call; merged adds call it too, and it returns
                // early when the running list is full.
                beginNextTask();
            }
        });
    }

    @Override
    public void cancelTask(final Object payload) {
        cancelTask(payload, null);
    }
    
    @Override
    public void cancelTask(final Object payload, final String methodName) {
        getExecutorThread().start(new Runnable() {
            @Override
            public synchronized void run() {
                final DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                sb.append("DDTaskQueue.cancelTask");
                
                appendQueueInfo(sb);
                appendTaskInfo(sb, payload);
                
                final String key = taskGenerator.generateKey(payload);
                if (TextUtils.isEmpty(key)) {
                    sb.append(", null key. ERROR!");
                    TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                    return;
                }
                
                sb.append(", key: ").append(key);
                
                final DDBaseTask task = getTask(key);
                if (task == null) {
                    sb.append(", task not found, return");
                    TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
                    return;
                }
                
                // Worked example: a task added once with method "a" and once with no name has the
                // flags {"a", DEFAULT_FLAG}. cancelTask(p, "a") leaves {DEFAULT_FLAG} and the task
                // keeps going; a later cancelTask(p) empties the set and cancels it. Two adds with
                // the same name record the flag only once, so one cancel removes both claims.
                boolean shouldCancelTask = true;
                final Set<String> flags = task.getFlags();
                if (flags != null && !flags.isEmpty()) {
                    String flag = methodName;
                    if (TextUtils.isEmpty(flag)) {
                        flag = DEFAULT_FLAG;
                    }
                    sb.append(", flag: ").append(flag);
                    
                    // This changes the task's own set, because getFlags hands it out directly.
                    flags.remove(flag);
                    shouldCancelTask = flags.isEmpty();
                }
                
                if (shouldCancelTask) {
                    // The task is unregistered first, so a new add for the same payload creates a
                    // fresh task instead of joining the canceled one.
                    unregisterTask(key);
                    // cancel(true) posts onCanceled to the task's observers and calls its
                    // callback. That schedules completeTask, which drops the task from the running
                    // list and starts the next one.
                    task.cancel(true);
                    sb.append(", set task canceled");
                    
                    // isProcessing only becomes true in start(), so false means beginNextTask has
                    // not picked the task yet and it is still in the waiting list.
                    if (!task.isProcessing()) {//on waiting
                        removeFromWaiting(task);
                        sb.append(", task is waiting, remove it");
                        
                    } else {//on running
                        sb.append(", task is running");
                    }
                }
                
                TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, sb.toString());
            }
        });
    }

    @Override
    public void cancelAll() {
        getExecutorThread().start(new Runnable() {
            @Override
            public synchronized void run() {
                // Waiting tasks are only dropped from the list. Running tasks are canceled with
                // notify false, so no completeTask is scheduled for them, and the running list is
                // emptied here directly.
                taskMap.clear();
                
                clearWaiting();
                
                synchronized (runningQueue) {
                    for (DDBaseTask item : runningQueue) {
                        if (item == null) {
                            continue;
                        }
                        item.cancel(false);
                    }
                    runningQueue.clear();
                }
            }
        });
    }
    
    /**
     * Synchronized on the queue, the same monitor that addTask and completeTask take. Example:
     * with maxRunCount 2 and 2 tasks running, it returns at once; after one completion, 1 is
     * running and one waiting task is started.
     */
    synchronized private void beginNextTask() {
        final boolean isRunningQueueFull = getRunningCount() >= maxRunCount;
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.beginTask: isRunningQueueFull=", String.valueOf(isRunningQueueFull)}));
        
        if (isRunningQueueFull) {
            return;
        }
        
        DDBaseTask task = null;
        // pollFirstWaiting returns null only when the list is empty, because the offer methods
        // skip null tasks. The loop therefore stops at the first task or when the list is empty.
        while (task == null && getWaitingCount() > 0) {
            task = pollFirstWaiting();
        }
        boolean hasFoundNextTask = task != null;
        
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.beginTask: hasFoundNextTask=", String.valueOf(hasFoundNextTask)}));
        
        if (hasFoundNextTask) {
            offerToRunning(task);
            // The task is added to the running list before start(), so the count already includes
            // it even if the task finishes quickly.
            task.start();
        }
    }

    /**
     * Reached through the TaskManagerCallback, and it can run more than once for one task, since
     * cancel(true) and a later notify both call back. Removing a task from a list that no longer
     * holds it does nothing.
     */
    private void completeTask(final DDBaseTask task) {
        final boolean isTaskNull = task == null;
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.completeTask: isTaskNull=", String.valueOf(isTaskNull)}));
        if (isTaskNull) {
            return;
        }
        
        getExecutorThread().start(new Runnable() {
            @Override
            public synchronized void run() {
                final String key = task.getKey();
                // Unregistering lets the same payload be added again as a new task. A newer task
                // registered under the same key is left in place.
                synchronized (DDTaskQueueImpl.this) {
                    if (getTask(key) == task) {
                        unregisterTask(key);
                    }
                }
                removeFromRunning(task);
                // The slot has just been freed, so the next waiting task can take it.
                beginNextTask();
            }
        });
    }
    
    /**
     * Answers on the caller's thread from taskMap alone. A task just passed to addTask may not
     * appear yet, because registration happens later on the executor thread.
     */
    public boolean hasTask(Object object) {
        if (taskGenerator == null || taskMap == null) {
            return false;
        }
        String key = taskGenerator.generateKey(object);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return taskMap.containsKey(key);
    }

    /**
     * Every access to waitingQueue and runningQueue locks that list, because several executor
     * threads and beginNextTask touch them.
     */
    private int getWaitingCount() {
        synchronized (waitingQueue) {
            return waitingQueue.size();
        }
    }
    
    /**
     * Used when param.offerFirst is set, so this task is the next one polled.
     */
    private void offerFirstToWaiting(DDBaseTask task) {
        if (task == null) {
            return;
        }
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.offerFirstIntoWaitingQueue:  key=", task.getKey()}));
        synchronized (waitingQueue) {
            waitingQueue.offerFirst(task);
        }
    }
    
    private void offerLastToWaiting(DDBaseTask task) {
        if (task == null) {
            return;
        }
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.offerLastIntoWaitingQueue:  key=", task.getKey()}));
        synchronized (waitingQueue) {
            waitingQueue.offerLast(task);
        }
    }
    
    private DDBaseTask pollFirstWaiting() {
        synchronized (waitingQueue) {
            final DDBaseTask task = waitingQueue.pollFirst();
            TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.pollFirstFromWaitingQueue:  key=", task != null ? task.getKey() : "" }));
            return task;
        }
    }
    
    private void removeFromWaiting(DDBaseTask task) {
        if (task == null) {
            return;
        }
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.removeFromWaitingQueue:  key=", task.getKey() }));
        synchronized (waitingQueue) {
            waitingQueue.remove(task);
        }
    }
    
    private void clearWaiting() {
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.clearWaitingQueue: name=", queueName}));
        synchronized (waitingQueue) {
            waitingQueue.clear();
        }
    }
    
    
    private int getRunningCount() {
        synchronized (runningQueue) {
            return runningQueue.size();
        }
    }
    
    private void offerToRunning(DDBaseTask task) {
        if (task == null) {
            return;
        }
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.offerIntoRunningQueue:  key=", task.getKey()}));
        synchronized (runningQueue) {
            runningQueue.offer(task);
        }
    }
    
    private void removeFromRunning(DDBaseTask task) {
        if (task == null) {
            return;
        }
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.removeFromRunningQueue:  key=", task.getKey()}));
        synchronized (runningQueue) {
            runningQueue.remove(task);
        }
    }
    
    
    private int getTaskCount() {
        return taskMap.size();
    }
    
    private void registerTask(String key, DDBaseTask task) {
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.registerTask: key=", key}));
        if (TextUtils.isEmpty(key) || task == null) {
            return;
        }
        taskMap.put(key, task);
    }
    
    /**
     * Returns the removed task, or null for an empty or unknown key.
     */
    private DDBaseTask unregisterTask(String key) {
        TraceUtils.logTraceError(DDQueueTrace.TRACE_NAME, TAG, StringUtils.concat(new String[]{"Task.unregisterTask: key=", key}));
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return taskMap.remove(key);
    }
    
    private DDBaseTask getTask(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return taskMap.get(key);
    }
    
    /**
     * Posts through MainLooperHandler, the same route the tasks' own callbacks take; a null
     * observer is ignored.
     */
    private void notifyObserverFailed(final DDTaskProgressObserver observer, final String key, final Object payload, final String errCode, final String errMsg) {
        if (observer == null) {
            return;
        }
        MainLooperHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                observer.onFailed(key, payload, errCode, errMsg);
            }
        });
    }
    
    /**
     * Each call asks AndTools.createThread for a thread named DDTaskQueueThread; the queue keeps
     * no reference to it.
     */
    private com.alibaba.doraemon.threadpool.Thread getExecutorThread() {
        return AndTools.createThread("DDTaskQueueThread", 1, Priority.LOW);
    }
    
    private void appendTaskInfo(DDStringBuilder sb, Object payload) {
        if (sb == null) {
            return;
        }
        sb.append(", taskInfo: ").append(taskGenerator.describe(payload));
    }
    
    /**
     * The counts are read without the queue's monitor, so they are only a snapshot for the trace.
     */
    private void appendQueueInfo(DDStringBuilder sb) {
        if (sb == null) {
            return;
        }
        sb.append(", queueName=").append(queueName);
        sb.append(", maxRunCnt=").append(String.valueOf(maxRunCount));
        sb.append(", runCnt=").append(String.valueOf(getRunningCount()));
        sb.append(", waitCnt=").append(String.valueOf(getWaitingCount()));
        sb.append(", taskCnt=").append(String.valueOf(getTaskCount()));
    }
    
}
