package com.alibaba.taurus.vpn.core;

import com.alibaba.android.dingtalk.openapi.vpn.extensionpoint.EpVpn;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

/**
 * Fills the VPN slot from the injected RawConfig.
 */
public class VpnExtensions$$Impl extends VpnExtensions implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(value = "vpn", defaultValue = SlotDefaultValue.EMPTY, description = "")
    @Override
    public EpVpn getVpn() {
        return SlotUtils.getPluginValue(this.rawConfig, "vpn", this, "", EpVpn.class, false);
    }
}
