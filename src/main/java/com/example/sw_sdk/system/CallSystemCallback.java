package com.example.sw_sdk.system;

import com.example.sw_sdk.init.emcall.EMCallKit;

/**
 * 用来实现贯通会系统与视频会系统的桥接
 */
public interface CallSystemCallback {

    /**
     * 视频会SDK的链接断开
     */
    default void onCallDisconnected(){}

    /**
     * 视频会SDK的链接恢复
     */
    default void onCallConnected(){}

    /**
     * 接收视频会系统下发的消息
     */
    default void onCallSystemMessageReceived(String msg){}

    /**
     * 检查与视频会系统的推流连接
     */
    default void checkStreamConnect(){}

    /**
     * 向视频会系统发送消息
     */
    default void sendCallSystemMessage(String msg, String to, EMCallKit.EMCallback callback){}


}
