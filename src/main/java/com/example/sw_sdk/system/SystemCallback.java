/*
 * Declares messaging hooks for chat, push and system messages, connection state changes, chat room
 * join and leave, and adding terminals. Every method is a no-op default, so implementers override
 * only what they use. Join and leave report their outcome through Callback.
 */
package com.example.sw_sdk.system;

public interface SystemCallback {

    default void sendMsgToChatUser(SystemCallback.ChatType chatType, String to, String msg, boolean imTcp){}

    default void sendPushMsg(SystemCallback.ChatType chatType, String from, String to, String msg){}

    default void sendSystemMessage(ChatType chatType, String msg, String to){}

    default void onSystemMessageReceived(ChatType chatType, String action){}

    default void onConnected(){}

    default void onDisconnected(){}

    default void leaveChatRoom(String msg, Callback callback){}

    default void joinChatRoom(String msg, Callback callback){}


    default void addTerminals(String terminals){}

    /**
     * Categories of message passed as the chatType argument of the send and receive methods above.
     */
    public enum ChatType{
        Chat,
        CallMsg,
        ChatRoomMsg,
        ChatRoomNotify,
        DiskFull,
        Attendance,
        Live,
        ChatRoomRsp,
    }



}
