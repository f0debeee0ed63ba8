package com.alibaba.laiwang.xpn;

/** Takes what an offline push channel received, with the type of that channel. */
public interface XpnMessageReceiver {
    void onReceived(int xpnType, byte[] data);
}
