package com.alibaba.android.encrypt.sdk;

/** The outcome of an asynchronous call of the encryption SDK: its result or an error code and reason. */
public interface Callback<T> {
    void onSuccess(T result);

    void onException(String code, String reason);
}
