package com.alibaba.taurus.task.callback;

import com.alibaba.taurus.task.ITaskScheduler;

/**
 * Both methods are handed the scheduler itself, so a listener can read its current state when
 * notified.
 */
public interface IScheduleCallback {

    /**
     * 核心线程已满时通知外部
     *
     * @param taskScheduler the task scheduler
     */
    void coreThreadFull(ITaskScheduler taskScheduler);

    /**
     * 线程数目达到最大数目时通知外部
     *
     * @param taskScheduler the task scheduler
     */
    void maximumSizeFull(ITaskScheduler taskScheduler);
}
