package com.alibaba.taurus.task.scheduler;

import com.alibaba.taurus.task.callback.ITaskCallback;
import com.alibaba.taurus.task.constant.DualPolicy;
import com.alibaba.taurus.task.constant.TaskStatus;
import com.alibaba.taurus.task.model.TaskInfo;
import com.alibaba.taurus.task.util.ThreadLocalUtil;
import com.alibaba.taurus.task.util.ThreadUtil;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A future that tells its callbacks when it is scheduled (onStart) and picked up by a worker
 * (onRunning) on the scheduling and worker threads, and then, on the main thread, that it
 * finished and with which outcome.
 */
public class RunnerFutureTask<T> extends FutureTask<T> {
    protected String taskName = "default-task";
    protected String groupName = "default-group";
    protected boolean repeatable = true;
    protected boolean delayed;
    protected String callerTrace;
    protected boolean traceEnabled;
    protected TaskPriority priority = TaskPriority.NORMAL;
    protected DualPolicy dualPolicy = DualPolicy.DISCARD_NEW;
    protected final List<ITaskCallback<T>> taskCallbacks = new CopyOnWriteArrayList<>();

    private volatile long submitTime;
    private volatile long beginRunningTime;
    private volatile int status = TaskStatus.idle;
    private volatile Thread runner;

    @SuppressWarnings("unchecked")
    public RunnerFutureTask(Callable<T> callable) {
        super(callable);
        if (callable instanceof ITaskContainer) {
            ((ITaskContainer<T>) callable).setFuture(this);
        }
    }

    @SuppressWarnings("unchecked")
    public RunnerFutureTask(Runnable runnable) {
        super(runnable, null);
        if (runnable instanceof ITaskContainer) {
            ((ITaskContainer<T>) runnable).setFuture(this);
        }
    }

    /**
     * Called by the scheduler when the task is handed to it.
     */
    public void onSchedule() {
        submitTime = System.currentTimeMillis();
        for (ITaskCallback<T> callback : taskCallbacks) {
            callback.onStart();
        }
    }

    @Override
    public void run() {
        runner = Thread.currentThread();
        beginRunningTime = System.currentTimeMillis();
        status = TaskStatus.running;
        ThreadLocalUtil.setTaskInfo(taskName, groupName);
        for (ITaskCallback<T> callback : taskCallbacks) {
            callback.onRunning();
        }
        try {
            super.run();
        } finally {
            runner = null;
        }
    }

    @Override
    protected void done() {
        status = TaskStatus.finished;
        ThreadUtil.runOnMainThread(this::deliverOutcome);
    }

    private void deliverOutcome() {
        for (ITaskCallback<T> callback : taskCallbacks) {
            callback.onFinish();
        }
        if (isCancelled()) {
            for (ITaskCallback<T> callback : taskCallbacks) {
                callback.onCancel();
            }
            return;
        }
        T result;
        try {
            result = get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause() == null ? e : e.getCause();
            for (ITaskCallback<T> callback : taskCallbacks) {
                callback.onError(cause);
            }
            return;
        } catch (InterruptedException e) {
            for (ITaskCallback<T> callback : taskCallbacks) {
                callback.onError(e);
            }
            return;
        }
        for (ITaskCallback<T> callback : taskCallbacks) {
            callback.onSuccess(result);
        }
    }

    public String getName() {
        return taskName;
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public boolean isMonitorEnabled() {
        return traceEnabled;
    }

    public TaskPriority getPriority() {
        return priority;
    }

    public DualPolicy getDualPolicy() {
        return dualPolicy;
    }

    /**
     * The worker running the task and its state, or "not running".
     */
    public String getThreadInfo() {
        Thread thread = runner;
        return thread == null ? "not running" : thread.getName() + "@" + thread.getState();
    }

    @Override
    public String toString() {
        Thread thread = runner;
        return new TaskInfo()
                .setTaskName(taskName)
                .setGroupName(groupName)
                .setThreadName(thread == null ? "" : thread.getName())
                .setStackTraceInfo(callerTrace)
                .setSubmitTime(submitTime)
                .setBeginRunningTime(beginRunningTime)
                .setPriority(priority.name())
                .setStatus(status)
                .toString();
    }
}
