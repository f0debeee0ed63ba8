package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;
import com.example.sw_sdk.init.emcall.EMCallType;

/**
 * 邀请事件（发送）
 * userId：操作方userId
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：消息类型
 * type：呼叫事件音视频类型
 * action：无
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class InviteEvent extends BaseEvent {
    /**
     * Call media type from EMCallType; it stays null until the sender assigns it.
     */
    public EMCallType type;
    public InviteEvent(){
        callAction = EMCallAction.CALL_INVITE;
    }

}
