/*
 * Receives the start-live response on success, or an error code and message.
 */
package com.example.sw_sdk.listener;

import com.example.sw_sdk.bean.StartLiveRsp;

public interface SetupLiveListener {
    void onSuccess(StartLiveRsp startLiveRsp);
    void onFail(int code, String msg);
}
