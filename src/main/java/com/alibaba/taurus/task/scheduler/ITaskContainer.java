package com.alibaba.taurus.task.scheduler;

import java.util.concurrent.FutureTask;

/**
 * Work that wants to see the future it runs in, e.g. to stop posting progress once cancelled.
 */
public interface ITaskContainer<T> {

    void setFuture(FutureTask<T> future);
}
