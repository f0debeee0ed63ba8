/*
 * Callback for a typed success result, or a failure given as an integer code and a message.
 */
package com.alibaba.taurus.lightapp.dtadapter.dingtalk.jsapi;

public interface LwpResponseListener<T> {
    void onSuccess(T result);
    void onError(int code, String msg);
}
