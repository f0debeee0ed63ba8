package com.alibaba.taurus.im.base.listener;

/** Result of an IM RPC request: the decoded response, or the error message. */
public interface OnRpcResponseListener<T> {
    void onResult(T result);

    void onError(String errorMsg);
}
