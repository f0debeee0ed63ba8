package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 接听事件（用于发送给主叫）
 * userId：接听方userId
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：无
 * callType：无
 * action：无
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */
public class AnswerEvent extends  BaseEvent {
    // 接听时是否支持视频转语音
    public boolean transVoice;
    // 留守电话接听时为busy，即被叫正在通话，无法被接通
    public String result;

    /**
     * The action is fixed to CALL_ANSWER; transVoice starts false and result null until set.
     */
    public AnswerEvent() {
        callAction = EMCallAction.CALL_ANSWER;
    }
}
