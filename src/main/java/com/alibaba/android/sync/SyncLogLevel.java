/*
 * Lists log severities from LOG_DEBUG at 0 to LOG_FATAL at 4, and maps integers back to constants
 * through a table built once when the enum class loads.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncLogLevel {
    LOG_DEBUG (0),
    LOG_INFO (1),
    LOG_WARNING (2),
    LOG_ERROR (3),
    LOG_FATAL (4)
    ;

    private static final Map<Integer,SyncLogLevel> sValueToEnumMap = new HashMap<Integer,SyncLogLevel>();
    static {
        for (SyncLogLevel type : EnumSet.allOf(SyncLogLevel.class)) {
            sValueToEnumMap.put(type.getValue(), type);
        }
    }
    /**
     * Any value outside 0..4, such as 7, has no key in the map and yields null rather than an
     * exception.
     */
    public static SyncLogLevel forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private SyncLogLevel(int value) {
        this.value = value;
    }
    public int getValue() { return value; }
}
