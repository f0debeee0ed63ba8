package com.alibaba.android.dtencrypt;

/**
 * Handed by the app to a third-party encryption SDK: the SDK tells the app that messages of an
 * org can be decrypted now.
 */
public interface DTSendBroadcastProxy {

    void sendBroadcast(String corpId);
}
