/*
 * Socket.IO event names. The joinRoom, leaveRoom and two send values are emitted by
 * SocketIONet.send, and MESSAGE is the inbound event that SocketIONet listens to.
 */
package com.example.sw_sdk.socketio;

public enum MessageType {
    /**
     * 公共
     */

    //加入房间
    JOIN_ROOM("joinRoom"),
    //离开房间
    LEAVE_ROOM("leaveRoom"),
    SEND_ROOM_BROADCAST("sendRoomBroadcast"),
    SEND_CLIENT_MESSAGE("sendClientMessage"),

    /**
     * 接收
     */

    //普通消息接收
    MESSAGE("message");

    private String mValue;

    public String getValue() {
        return mValue;
    }

    MessageType(String value) {
        this.mValue = value;
    }
}
