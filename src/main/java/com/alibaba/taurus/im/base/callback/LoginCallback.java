package com.alibaba.taurus.im.base.callback;

/** Result of an IM login. */
public interface LoginCallback {
    void onSuccess();

    void onFailure(String code, String errorMsg);
}
