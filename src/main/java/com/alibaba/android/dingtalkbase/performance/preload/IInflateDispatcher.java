package com.alibaba.android.dingtalkbase.performance.preload;

/**
 * <p> <b>IInflateDispatcher</b> offer the capacity to dispatch preload task and cancel task</p>
 *
 */
public interface IInflateDispatcher {

    /**
     * dispatch a preload task
     */
    void dispatch(AsyncLayoutInflaterPlus lifecycleObserver, AsyncLayoutInflaterPlus.InflateRequest request);

    /**
     * cancel the tasks of the corresponding inflater
     */
    void cancel(AsyncLayoutInflaterPlus lifecycleObserver);
}
