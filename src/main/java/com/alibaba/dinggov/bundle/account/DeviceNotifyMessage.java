/*
 * Carries one online flag, fixed at construction, as a framework Message that reports thread mode
 * 2.
 */
package com.alibaba.dinggov.bundle.account;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class DeviceNotifyMessage implements Message {
    private boolean online;

    public DeviceNotifyMessage(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
