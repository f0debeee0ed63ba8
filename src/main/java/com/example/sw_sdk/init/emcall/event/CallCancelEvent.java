package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 呼叫取消事件
 * userId：操作方userId
 * timeStramp：发送事件时间。
 * callId：取消呼叫对应的呼叫id
 * msgType：无
 * callType：无
 * action：无
 * cancel: false表示主叫结束通话，true表示被叫拒绝通话
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class CallCancelEvent extends BaseEvent {
    //ture:代表取消，false会发对应的结束通话消息
    public boolean cancel = true;
    /**
     * The defaults describe a plain cancel: cancel true and remoteTimeout false unless the sender
     * changes them.
     */
    public boolean remoteTimeout = false;
    public CallCancelEvent(){
        callAction = EMCallAction.CALL_CANCEL;
    }
}
