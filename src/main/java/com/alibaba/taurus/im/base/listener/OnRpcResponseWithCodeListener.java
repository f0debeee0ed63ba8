package com.alibaba.taurus.im.base.listener;

/**
 * Result of an IM RPC request with the error code kept: the decoded response, or the error
 * message and code. Listeners may override onResponse and onResponseError instead.
 */
public interface OnRpcResponseWithCodeListener<T> {
    default void onSuccess(T result) {
        onResponse(result);
    }

    default void onFailure(String errorMsg, int errorCode) {
        onResponseError(errorMsg, errorCode);
    }

    default void onResponse(T result) {
    }

    default void onResponseError(String errorMsg, int errorCode) {
    }
}
