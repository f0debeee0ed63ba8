package com.alibaba.android.dingtalk.interactivecard;

/**
 * The answer of an asynchronous card request: onSuccess with the result, or onException with an
 * error code and reason.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onException(String code, String reason);
}
