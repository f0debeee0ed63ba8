/*
 * Deprecated callback reporting either a response or an error with code, message and exception.
 */
package com.alibaba.android.dingtalk.extension;

@Deprecated
public interface TaurusCallback<T> {
    void onSuccess(T response);
    void onError(String code, String msg, Exception exception);
}
