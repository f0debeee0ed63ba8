package com.alibaba.android.dingtalk.extension.api;

/**
 * The answer of an open-API call: onSuccess with the result, or onException with an error code
 * (see the ERROR_ constants of ApiResponse) and a message.
 */
public interface ApiCallback<T> {

    void onSuccess(T result);

    void onException(String errorCode, String errorMessage);
}
