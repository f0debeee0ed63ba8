package com.solrelio.zong.net.socket.constant;

/**
 * 通话状态：空闲、应答中、忙
 */
public enum CallState {
    IDLE, ANSWERING, BUSY
}
