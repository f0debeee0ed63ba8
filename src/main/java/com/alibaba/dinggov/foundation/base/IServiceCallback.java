package com.alibaba.dinggov.foundation.base;

/** Result of a service call: the value on success, or the error. */
public interface IServiceCallback<T, E> {

    void onSuccess(T result);

    void onError(E error);
}
