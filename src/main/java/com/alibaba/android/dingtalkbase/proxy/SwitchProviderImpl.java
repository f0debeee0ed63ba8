package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.laiwang.alive.SwitchProvider;

/**
 * The push channels' switches that RimetDDContext hands the engine through SwitchProviderProxy.
 * It answers as XPNManager's provider does for this app's package: no smart push, and a push
 * received offline makes the engine try its long link again at once.
 */
public class SwitchProviderImpl implements SwitchProvider {

    @Override
    public boolean isSupportSmartPush() {
        return false;
    }

    @Override
    public boolean isXpnReconnectLwp() {
        return true;
    }
}
