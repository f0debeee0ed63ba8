/*
 * Contract for a VPN plugin: report the current state directly, and start or stop the VPN with a
 * Boolean outcome passed to ApiCallback.
 */
package com.alibaba.android.dingtalk.openapi.vpn.extensionpoint;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.openapi.vpn.model.VpnState;

/**
 * TARGET_ID = "vpn_service"; Vpn扩展点
 */
public interface EpVpn {
    String TARGET_ID = "vpn_service";

    VpnState getVpnState(Context context);

    void startVpn(Context context, ApiCallback<Boolean> apiCallback);

    void stopVpn(Context context, ApiCallback<Boolean> apiCallback);
}
