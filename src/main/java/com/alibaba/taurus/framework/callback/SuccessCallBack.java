/*
 * Callback receiving the successful result of an operation.
 */
package com.alibaba.taurus.framework.callback;

public interface SuccessCallBack<T> {
    void onSuccess(T data);
}
