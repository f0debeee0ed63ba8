/*
 * Fans each task lifecycle event out to every registered callback in insertion order, skipping
 * null entries. The three terminal events (success, error and cancel) clear the list after
 * notifying it. A given set of listeners therefore hears only one outcome, and callbacks must be
 * added again before the wrapper is reused.
 */
package com.alibaba.taurus.task.callback;

import java.util.ArrayList;
import java.util.Iterator;

public class ITaskCallbackWrapper<T> implements ITaskCallback<T> {
    /**
     * 异步任务回调列表
     */
    private ArrayList<ITaskCallback<T>> callbacks = new ArrayList<ITaskCallback<T>>();

    /**
     * Duplicates are kept, so a callback that is added twice is notified twice for each event.
     */
    public void addCallback(ITaskCallback<T> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ITaskCallback<T> callback) {
        // Matches by identity rather than equals and removes every occurrence. The explicit
        // iterator is needed because removing inside a for-each loop would throw
        // ConcurrentModificationException.
        for (Iterator<ITaskCallback<T>> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            ITaskCallback<T> taskCallback = iterator.next();
            if (taskCallback == callback) {
                iterator.remove();
            }
        }
    }

    /**
     * 清空回调
     */
    public void clearCallbacks() {
        callbacks.clear();
    }

    @Override
    public void onStart() {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onRunning() {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onRunning();
            }
        }
    }

    @Override
    public void onFinish() {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    @Override
    public void onSuccess(T t) {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onSuccess(t);
            }
        }
        // The list is cleared after the loop rather than inside it, because clearing while
        // iterating would throw ConcurrentModificationException.
        clearCallbacks();
    }

    @Override
    public void onError(Throwable e) {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onError(e);
            }
        }
        clearCallbacks();
    }

    @Override
    public void onCancel() {
        for (ITaskCallback<T> callback : callbacks) {
            if (callback != null) {
                callback.onCancel();
            }
        }
        clearCallbacks();
    }
}
