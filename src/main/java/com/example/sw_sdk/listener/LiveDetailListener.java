/*
 * Receives the live detail response on success, or an error code and message.
 */
package com.example.sw_sdk.listener;

import com.example.sw_sdk.bean.LiveDetailRsp;

public interface LiveDetailListener {
    void onSuccess(LiveDetailRsp rsp);
    void onFail(int code,String msg);
}
