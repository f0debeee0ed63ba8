/*
 * Trace keys: one category, shared with the dingguard trace keys, and four VPN event names.
 */
package com.alibaba.taurus.dingrouter.api;

public interface Trace {
    String category          = "security";
    String activeVpnEvent   = "active_vpn";
    String connectVpnEvent  = "connect_vpn";
    String shutdownVpnEvent = "shutdown_vpn";
    String logoutVpnEvent   = "logout_vpn";
}
