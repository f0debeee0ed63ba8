/*
 * Base for a Callable task that can publish progress from outside the class, since postProgress is
 * public here. Each value is posted through ThreadUtil.post, and the posted Runnable calls the
 * overridable onProgress only while the future passed to setFuture is neither cancelled nor done.
 * With no future set, every value is delivered.
 */
package com.alibaba.taurus.task.callback;

import com.alibaba.taurus.task.TaskLogger;
import com.alibaba.taurus.task.scheduler.ITaskContainer;
import com.alibaba.taurus.task.util.ThreadUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 进度辅助类
 */
public abstract class ProgressInfoRunnable<T> implements ITaskContainer<T>, Callable<T> {

    private FutureTask<T> future;

    private String tag = "ProgressInfoRunnable";

    @Override
    public void setFuture(FutureTask<T> future) {
        this.future = future;
    }

    /**
     * 进度信息更新
     *
     * @param progress 进度信息
     */
    public void postProgress(final Object progress) {
        ThreadUtil.post(new Runnable() {

            @Override
            public void run() {
                try {
                    // The future's state is read when the Runnable runs, so a value posted just
                    // before completion can still be discarded.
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
