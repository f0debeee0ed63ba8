package com.alibaba.taurus.vpn.core;

import com.alibaba.android.dingtalk.openapi.vpn.extensionpoint.EpVpn;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;

/**
 * The VPN that a bundle plugs in; none when the build has no VPN.
 */
@RegisterContainer("vpn")
public abstract class VpnExtensions {

    @Slot(value = "vpn", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public abstract EpVpn getVpn();
}
