package com.alibaba.taurus.task.threadpool;

import com.alibaba.taurus.task.scheduler.TaskPriority;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes a pool's workers, named "name-n", running at the pool's priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final String name;
    private final TaskPriority priority;
    private final AtomicInteger count = new AtomicInteger();

    public PriorityThreadFactory(String name, TaskPriority priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new PriorityThread(priority, name + "-" + count.incrementAndGet(), runnable);
    }
}
