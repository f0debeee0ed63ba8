package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 收到的begin后的ring事件的响应（用于发送给主叫）
 * userId：操作方userId
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：无
 * action：无
 * valid: 当前呼叫是否有效
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class ConfirmRingEvent extends BaseEvent {
    /**
     * A boxed Boolean, so valid stays null until set, which is distinct from false.
     */
    public Boolean valid;
    public ConfirmRingEvent(){
        callAction = EMCallAction.CALL_CONFIRM_RING;
    }
}
