package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 收到通话呼入事件（用于发送给被叫）
 * userId：无
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：无
 * callType：无
 * action：无
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class AlertEvent extends BaseEvent {
    /**
     * Every alert carries CALL_ALERT as its action; no other field is set here.
     */
    public AlertEvent(){
        callAction = EMCallAction.CALL_ALERT;
    }
}
