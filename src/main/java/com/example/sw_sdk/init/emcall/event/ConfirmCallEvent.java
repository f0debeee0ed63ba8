package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 收到确认主叫身份的响应事件
 * userId：无
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：无
 * callType：无
 * action：无
 * result：true:代表被叫持有对应呼叫id
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class ConfirmCallEvent extends  BaseEvent {
    //true：代表成功，fail：服务不存在
    public String result;
    /**
     * result is a String, so values other than true, such as fail, fit.
     */
    public ConfirmCallEvent(){
        callAction = EMCallAction.CALL_CONFIRM_CALLEE;
    }
}
