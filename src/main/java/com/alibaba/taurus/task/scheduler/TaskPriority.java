package com.alibaba.taurus.task.scheduler;

import android.os.Process;

/**
 * Thread priority of a pool's workers, as an android.os.Process priority.
 */
public enum TaskPriority {
    NORMAL(Process.THREAD_PRIORITY_DEFAULT),
    BACKGROUND(Process.THREAD_PRIORITY_BACKGROUND);

    private final int priority;

    TaskPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
