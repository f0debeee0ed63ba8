/*
 * Callback that receives the result value of a successful service call.
 */
package com.alibaba.dinggov.foundation.base;

public interface IServiceSuccessCallback<T> {

    void onSuccess(T t);

}
