package com.example.sw_sdk.init;

/**
 * @desc 监听 EMClient 的链接状态
 */
public interface SwEMConnectCallBack {
    /**
     * 连接成功的回调
     */
    default void onConnected() {
    }

    /**
     * 连接断开的回调
     */
    default void onDisconnected(final int error) {
    }

    /**
     * Token即将过期的回调
     */
    default void onTokenWillExpire() {
    }

    /**
     * Token已经过期的回调
     */
    default void onTokenExpired() {
    }

    /**
     * 登出的回调
     */
    default void onLogout(int errorCode) {
    }
}
