package com.alibaba.taurus.dingsecret.api;

/**
 * The outcome of an asynchronous secret operation: a code with its result, or a code with a
 * message.
 */
public interface DGSecretCallback<T> {

    void onSuccess(int code, T result);

    void onFailure(int code, String message);
}
