/*
 * Result callback: onSuccess carries string data, onFailed an error code and message.
 */
package com.example.sw_sdk.system;

public interface Callback {

    void onSuccess(String data);


    /**
     * 失败回调
     */
    void onFailed(int code, String error);
}
