package com.alibaba.android.dtencrypt;

/**
 * Handed by the app to a third-party encryption SDK: the SDK writes its log lines through it.
 */
public interface DTLogProxy {

    void dingLog(String log);
}
