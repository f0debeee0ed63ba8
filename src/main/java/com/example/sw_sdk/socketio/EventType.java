/*
 * Event categories carried in a message's eventType field. SocketIONet.onMessage compares these
 * strings to choose a dispatch path: chat and broadcast share one path, pserver and before_con
 * each have their own, and chat_room is parsed as a chat-room message.
 */
package com.example.sw_sdk.socketio;

public enum EventType {
    /**
     * 消息事件
     */
    //广播消息
    BROADCAST("broadcast"),
    //点对点消息
    CHAT("chat"),
    /**
     * Used for outgoing room broadcasts and for incoming messages that are parsed as EMChatMsg.
     */
    CHAT_ROOM("chat_room"),

    //视频会议
    /**
     * P：远程协助与避障
     * 启动视频会议、重新连接、音频、视频的发送、关闭视频会议、转发鼠标事件、拒绝接听、录屏权限消息返回、接收远程录屏
     */
    P_SERVE_BROADCAST("pserver"),


    //SIP：看护功能
    /**
     * 准备临时连接、建立临时连接
     */
    BEFORE_CON("before_con"),
    ;

    EventType(String value) {
        this.mValue = value;
    }

    private String mValue;

    public String getValue() {
        return mValue;
    }
}
