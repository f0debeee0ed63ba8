/*
 * Two connection states, each carrying an int code, with a static map that turns a code back into
 * its constant. forValue returns null for a code such as 2 that no constant has.
 */
package com.alibaba.msgaudit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接状态
 */
public enum AuditConStatus {
    CON_STATUS_DISCONNECT(0),//断开连接
    CON_STATUS_CONNECT(1);//连接

    private final int value;
    AuditConStatus(int value) {
        this.value = value;
    }
    private static final Map<Integer, AuditConStatus>  sValueToEnumMap = new HashMap<>();
    static {
        for (final AuditConStatus v : EnumSet.allOf(AuditConStatus.class))
            sValueToEnumMap.put(v.getValue(), v);
    }
    public static AuditConStatus forValue(int value) { return sValueToEnumMap.get(value); }
    public int getValue() { return value; }
}
