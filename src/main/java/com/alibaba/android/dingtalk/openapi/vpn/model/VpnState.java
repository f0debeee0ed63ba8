package com.alibaba.android.dingtalk.openapi.vpn.model;

/**
 * The state that an EpVpn reports. Callers treat ENABLE as an error, CONNECT as connected, and
 * start the VPN in any other state (DISCONNECT).
 */
public enum VpnState {
    ENABLE,
    CONNECT,
    DISCONNECT
}
