/*
 * Lets callers add tasks by payload, optionally tagged with a method name, and cancel them one at
 * a time or all at once.
 */
package com.alibaba.android.dingtalkbase.queue;

public interface DDTaskQueue {

    void addTask(final DDTaskParam param, final DDTaskProgressObserver observer);
    
    void addTask(final DDTaskParam param, final String methodName, final DDTaskProgressObserver observer);
    
    void cancelTask(final Object payload);
    
    void cancelTask(final Object payload, final String methodName);
    
    void cancelAll();
    
}
