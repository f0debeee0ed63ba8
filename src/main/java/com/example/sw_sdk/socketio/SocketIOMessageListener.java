/*
 * Receiver for Socket.IO traffic. Every method has an empty default body, so an implementation
 * overrides only the message kinds and connection changes it needs.
 */
package com.example.sw_sdk.socketio;

import com.example.sw_sdk.bean.EMChatMsg;

public interface SocketIOMessageListener {
    /**
     * 收到普通消息的回调,根据eventType区分消息类型
     */
    default void onMessageReceived(String payload, String msgId, String eventType, String from) {
    }

    /**
     * 收到pserver广播消息的回调
     */
    default void onPServerMessageReceived(String payload) {
    }

    default void onPServerMeetingReceived(String payload) {
    }

    default void onChatRoomReceived(EMChatMsg msg) {
    }

    default void onSocketIOConnected(boolean b) {
    }
}
