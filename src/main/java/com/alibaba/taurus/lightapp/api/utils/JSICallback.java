/*
 * Callback for a typed success result, or an error given as a message and a string code.
 */
package com.alibaba.taurus.lightapp.api.utils;

public interface JSICallback<T> {

    void onSuccess(T result);

    void onError(final String errMsg, final String errCode);
}
