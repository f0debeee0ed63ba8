package com.alibaba.taurus.vip.model;

/**
 * The VIP status of the logged-in user: VIP, a normal user, or not known (no user or no cache).
 */
public enum VipStatus {
    VIP,
    NORMAL,
    UNKNOWN
}
