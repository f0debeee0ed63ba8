package com.alibaba.taurus.im.base.listener;

/** Told when the IM link connects or drops. */
public interface OnConnectStateChangeListener {
    void onConnected();

    void onDisconnected();
}
