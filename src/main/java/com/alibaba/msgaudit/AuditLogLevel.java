/*
 * Log severities from LOG_DEBUG at 0 up to LOG_ERROR at 3. forValue maps an int back to its
 * constant through a map built at class load, or returns null when nothing matches.
 */
package com.alibaba.msgaudit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum AuditLogLevel {
    LOG_DEBUG(0),
    LOG_INFO(1),
    LOG_WARNING(2),
    LOG_ERROR(3);
    private final int value;
    AuditLogLevel(int value) {
        this.value = value;
    }
    private static final Map<Integer, AuditLogLevel>  sValueToEnumMap = new HashMap<>();
    static {
        for (final AuditLogLevel v : EnumSet.allOf(AuditLogLevel.class))
            sValueToEnumMap.put(v.getValue(), v);
    }
    public static AuditLogLevel forValue(int value) { return sValueToEnumMap.get(value); }
    public int getValue() { return value; }
}
