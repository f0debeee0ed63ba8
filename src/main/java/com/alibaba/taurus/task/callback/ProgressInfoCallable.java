/*
 * Base for a Callable task that reports progress. postProgress hands the value to ThreadUtil.post,
 * and the posted Runnable calls the overridable onProgress unless the future given through
 * setFuture is already cancelled or done. Until setFuture is called the future is null, and
 * progress is always delivered.
 */
package com.alibaba.taurus.task.callback;

import com.alibaba.taurus.task.TaskLogger;
import com.alibaba.taurus.task.scheduler.ITaskContainer;
import com.alibaba.taurus.task.util.ThreadUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public abstract class ProgressInfoCallable<T> implements ITaskContainer<T>, Callable<T> {

    private FutureTask<T> future;

    private String tag="ProgressInfoCallable";
    @Override
    public void setFuture(FutureTask<T> future) {
        this.future = future;
    }

    /**
     * 进度信息更新
     *
     * @param progress 进度信息
     */
    protected void postProgress(final Object progress) {
        ThreadUtil.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The check runs when the posted Runnable executes, not when postProgress is
                    // called, so progress queued just before the task completes is dropped.
                    if (future != null && (future.isCancelled() || future.isDone())) {
                        TaskLogger.error(tag, "mFutureTask is done ");
                        return;
                    }
                    onProgress(progress);

                } catch (Throwable e) {
                    TaskLogger.debug(tag, " ", e);
                }
            }
        });

    }

    /**
     * 进度更新方法
     *
     * @param progress 进度信息
     */

    public void onProgress(Object progress) {

    }


}
