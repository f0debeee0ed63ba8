package com.alibaba.taurus.task;

import com.alibaba.taurus.task.model.ThreadPoolInfo;
import com.alibaba.taurus.task.scheduler.RunnerFutureTask;

import java.util.concurrent.Executor;

/**
 * A named thread pool that runs RunnerFutureTasks.
 */
public interface ITaskScheduler {

    String getName();

    void schedule(RunnerFutureTask<?> task);

    ThreadPoolInfo getThreadPoolInfo();

    Executor getExecutor();
}
