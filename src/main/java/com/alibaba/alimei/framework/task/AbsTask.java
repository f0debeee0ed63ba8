package com.alibaba.alimei.framework.task;

/**
 * One unit of the SDK's background work: a command builds it, the runner calls {@link #run()}
 * once, and {@link #cancel()} stops it, letting the task undo or mark what it had started.
 */
public abstract class AbsTask {

    private volatile boolean mCancelled;

    /** Does the work; true when the task is done with (whatever its outcome). */
    protected abstract boolean execute();

    /** The task's name, for logs. */
    protected abstract String getTaskName();

    /** Called once when the task is cancelled; a task that holds a request stops it here. */
    protected void handleTaskWhenCancel() {
    }

    /** Runs the task unless it was cancelled first; false when it did not run. */
    public final boolean run() {
        return !mCancelled && execute();
    }

    public final void cancel() {
        if (!mCancelled) {
            mCancelled = true;
            handleTaskWhenCancel();
        }
    }

    public final boolean isCancelled() {
        return mCancelled;
    }
}
