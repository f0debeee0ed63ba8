package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

/**
 * 视频通话转语音事件
 * userId：操作被应用usrId
 * timeStramp：发送事件时间。
 * callId：呼叫id
 * msgType：无
 * action：无
 * callerDevId：主叫device id
 * calleeDevId：被叫device id
 */

public class VideoToVoiceeEvent extends BaseEvent{
    /**
     * Carries no extra fields; only the CALL_VIDEO_TO_VOICE action sets it apart.
     */
    public VideoToVoiceeEvent(){
        callAction = EMCallAction.CALL_VIDEO_TO_VOICE;
    }
}
