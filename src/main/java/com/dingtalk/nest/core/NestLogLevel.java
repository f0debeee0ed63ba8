/*
 * Log severities for NestEngine.setLogHandler and NestLogHandler.onLog, each with an integer from
 * 0 (DEBUG) to 4 (FATAL).
 */
package com.dingtalk.nest.core;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestLogLevel {
    NEST_LOG_LEVEL_DEBUG(0),
    NEST_LOG_LEVEL_INFO(1),
    NEST_LOG_LEVEL_WARNING(2),
    NEST_LOG_LEVEL_ERROR(3),
    NEST_LOG_LEVEL_FATAL(4);


    private final int value;
    private static final Map<Integer, NestLogLevel> ValueToEnumMap =
            new HashMap<Integer, NestLogLevel>();

    static {
        for (NestLogLevel en : EnumSet.allOf(NestLogLevel.class))
            ValueToEnumMap.put(en.getValue(), en);
    }

    /**
     * Reverse lookup through the map built in the static block; values outside 0 to 4, such as 5
     * or -1, yield null.
     */
    public static NestLogLevel forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
