/*
 * Common fields for the call events shown here; each subclass constructor sets callAction to its
 * own action value.
 */
package com.example.sw_sdk.init.emcall.event;

import com.example.sw_sdk.init.emcall.EMCallAction;

public class BaseEvent {
    // 操作被应用usrId
    public String userId;
    //操作对应的消息时间戳
    public long timeStramp;
    //通话id
    public String callId;
    //消息类型，音视频分类
    public String msgType;
    //操作
    public EMCallAction callAction;
    //呼出设备ID
    public String callerDevId;
    //呼入设备ID
    public String calleeDevId;
}
