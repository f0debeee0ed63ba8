package com.alibaba.android.dingtalkbase.utils;

/** Told how a background cache read or write of SerializableUtils ended: the object read (null after a write), or a failure. */
public interface SerializeCallback {
    void onSuccess(Object result);

    void onFail();
}
