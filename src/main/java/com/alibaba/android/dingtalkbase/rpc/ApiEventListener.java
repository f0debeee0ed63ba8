package com.alibaba.android.dingtalkbase.rpc;

/**
 * Result of an RPC call: the data on success, or the error code and reason; long calls may also
 * report progress.
 */
public interface ApiEventListener<T> {
    void onDataReceived(T data);

    void onException(String errorCode, String reason);

    default void onProgress(Object data, int progress) {
    }
}
