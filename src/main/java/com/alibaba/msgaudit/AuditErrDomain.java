/*
 * Error origin categories, each with an int value. forValue maps 0, 1 and 2 back to CLIENT, SERVER
 * and EXTERNAL through a map filled at class load, and any other value gives null.
 */
package com.alibaba.msgaudit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AuditErrDomain {
    CLIENT(0),      /* 本地错误 */
    SERVER(1),      /* 服务器回包错误 */
    EXTERNAL(2);
    private final int value;
    AuditErrDomain(int value) {
        this.value = value;
    }
    private static final Map<Integer, AuditErrDomain>  sValueToEnumMap = new HashMap<>();
    static {
        for (final AuditErrDomain v : EnumSet.allOf(AuditErrDomain.class))
            sValueToEnumMap.put(v.getValue(), v);
    }
    public static AuditErrDomain forValue(int value) { return sValueToEnumMap.get(value); }
    public int getValue() { return value; }
}
