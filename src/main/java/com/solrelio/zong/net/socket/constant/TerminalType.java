/*
 * Maps terminal type codes to enum constants. fromValue returns the first constant in declaration
 * order whose value matches, and Unknow otherwise. Because AndroidPhoneUDP shares 0x1 with
 * AndroidPhone, fromValue(1) yields AndroidPhone.
 */
package com.solrelio.zong.net.socket.constant;

/**
 * @description 设备类型
 */
public enum TerminalType {
    Unknow(0x0),
    AndroidPhone(0x1),
    PCTV(0x4),
    OCX(0x8),
    SLW(0x10),
    JANUS(0x36),
    AndroidPhoneUDP(0x01),
    janusfull(0x38),
    Simulate(0x80),
    Pad(0x42);

    public int value;

    TerminalType(int terminalType) {
        this.value = terminalType;
    }

    public static TerminalType fromValue(int value) {
        for (TerminalType type : TerminalType.values()) {
            if (type.value == value) {
                return type;
            }
        }

        // An unlisted code, such as 0x2, returns Unknow rather than null.
        return Unknow;
    }
}
