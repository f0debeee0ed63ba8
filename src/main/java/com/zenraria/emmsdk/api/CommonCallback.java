package com.zenraria.emmsdk.api;

/** Told how a common request ended: the reply's data, or an error code. */
public interface CommonCallback {
    void onSuccess(Object data);

    void onFailed(int errorCode);
}
