package com.alibaba.taurus.task.callback;

/**
 * Life of a scheduled task: started (queued), running, finished, then one of success, error or
 * cancel.
 */
public interface ITaskCallback<T> {

    void onStart();

    void onRunning();

    void onFinish();

    void onSuccess(T t);

    void onError(Throwable e);

    void onCancel();
}
