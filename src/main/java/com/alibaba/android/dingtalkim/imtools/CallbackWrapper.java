package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.Callback;

/**
 * A Callback that needs only the methods it cares about: failures and progress are ignored
 * unless a subclass overrides them.
 */
public abstract class CallbackWrapper<T> implements Callback<T> {

    @Override
    public void onException(String code, String reason) {
    }

    @Override
    public void onProgress(T data, int progress) {
    }
}
