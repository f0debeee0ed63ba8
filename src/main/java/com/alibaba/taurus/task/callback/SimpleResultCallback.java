package com.alibaba.taurus.task.callback;

/**
 * A task callback that only wants the result: onSuccess hands it to onResult, every other event
 * is ignored unless overridden.
 */
public abstract class SimpleResultCallback<T> implements ITaskCallback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onRunning() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(T t) {
        onResult(t);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCancel() {
    }

    public void onResult(T result) {
    }
}
