package com.solrelio.zong.net.socket.constant;

/**
 * 直播来源
 */
public enum LiveSource {
    Phone
}
