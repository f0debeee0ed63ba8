package com.solrelio.zong.net.socket.constant;

/**
 * 直播方式：公开或私有
 */
public enum LiveMode {
    Public, Private
}
