/*
 * Wraps a Runnable or Callable as a RunnerFutureTask that can only be built through the static
 * create factories, then configured through chained setters that each return the same task.
 * Scheduling goes through scheduleOn, which may copy the task name into the group name before
 * handing the task to the given scheduler. The overridden onSchedule records the current thread's
 * stack as the caller trace, so the trace shows whoever was running when that hook fired.
 */
package com.alibaba.taurus.task.task;

import android.text.TextUtils;

import com.alibaba.taurus.task.ITaskScheduler;
import com.alibaba.taurus.task.Schedulers;
import com.alibaba.taurus.task.callback.ITaskCallback;
import com.alibaba.taurus.task.constant.DualPolicy;
import com.alibaba.taurus.task.scheduler.RunnerFutureTask;
import com.alibaba.taurus.task.scheduler.TaskPriority;
import com.alibaba.taurus.task.util.ThreadUtil;

import java.util.concurrent.Callable;

public class AsyncThreadTask<T> extends RunnerFutureTask<T> {
    private AsyncThreadTask(Callable<T> callable) {
        super(callable);
    }

    private AsyncThreadTask(final String taskName, Callable<T> callable) {
        super(callable);
        this.taskName = taskName;
    }

    private AsyncThreadTask(Runnable runnable) {
        super(runnable);
    }

    private AsyncThreadTask(String taskName, Runnable runnable) {
        super(runnable);
        this.taskName = taskName;
    }

    @Override
    public void onSchedule() {
        super.onSchedule();
        // The stack is taken after super.onSchedule() runs, so the captured trace reflects the
        // thread that invokes this hook.
        setCallerTrace(ThreadUtil.getStackTraceString(Thread.currentThread().getStackTrace()));
    }

    public AsyncThreadTask<T> setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public AsyncThreadTask<T> setRepeatable(boolean isRepeatable) {
        this.repeatable = isRepeatable;
        return this;
    }

    /**
     * Callbacks are added without a duplicate check, so adding the same callback twice stores it
     * twice.
     */
    public AsyncThreadTask<T> addCallback(ITaskCallback<T> callback) {
        taskCallbacks.add(callback);
        return this;
    }

    public AsyncThreadTask<T> setDelayed(boolean delayed) {
        this.delayed = delayed;
        return this;
    }

    public void removeCallback(ITaskCallback<T> callback) {
        taskCallbacks.remove(callback);
    }

    public AsyncThreadTask<T> setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public AsyncThreadTask<T> setCallerTrace(String callerTrace) {
        this.callerTrace = callerTrace;
        return this;
    }

    public AsyncThreadTask<T> setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
        return this;
    }

    public AsyncThreadTask<T> setPriority(TaskPriority priority) {
        this.priority = priority;
        return this;
    }

    public AsyncThreadTask<T> setDualPolicy(DualPolicy policy) {
        this.dualPolicy = policy;
        return this;
    }

    public static AsyncThreadTask<Void> create(Runnable runnable) {
        return new AsyncThreadTask<Void>(runnable);
    }

    public static AsyncThreadTask<Void> create(String taskName, Runnable runnable) {
        return new AsyncThreadTask<Void>(taskName, runnable);
    }

    public static <T> AsyncThreadTask<T> create(Callable<T> callable) {
        return new AsyncThreadTask<T>(callable);
    }

    public static <T> AsyncThreadTask<T> create(String taskName, Callable<T> callable) {
        return new AsyncThreadTask<T>(taskName, callable);
    }

    /**
     * Schedulers.getDefault() is looked up on every call, so the task goes to whichever default
     * scheduler is current at that moment.
     */
    public AsyncThreadTask<T> scheduleDefault() {
        return scheduleOn(Schedulers.getDefault());
    }

    public AsyncThreadTask<T> scheduleOn(ITaskScheduler dispatcher) {

        // 未指定分组时以任务名作为分组名
        if ( !TextUtils.equals(taskName, "default-task") && TextUtils.equals(getGroupName(), "default-group")) {
            // Example: a task created as "upload" with no group set ends up with groupName
            // "upload". A task still named "default-task", or one that already has a group, keeps
            // its group.
            groupName = taskName;
        }

        // The group name must be settled before this call, because the scheduler receives the task
        // in its final state.
        dispatcher.schedule(this);
        return this;
    }
}
