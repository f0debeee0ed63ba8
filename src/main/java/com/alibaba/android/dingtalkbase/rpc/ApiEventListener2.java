package com.alibaba.android.dingtalkbase.rpc;

/** An ApiEventListener that is also told when no answer came in time. */
public interface ApiEventListener2<T> extends ApiEventListener<T> {
    void onTimeout(String errorCode, String reason);
}
