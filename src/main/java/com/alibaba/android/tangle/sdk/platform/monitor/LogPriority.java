/*
 * Ranks log levels from V (1) up to F (6), so callers compare severities by their integer value.
 * It also maps an integer back to its level through a lookup table that is filled once when the
 * class loads.
 */
package com.alibaba.android.tangle.sdk.platform.monitor;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LogPriority {
    V(1), D(2), I(3), W(4), E(5), F(6);

    private static final Map<Integer, LogPriority> sValueToEnumMap = new HashMap<Integer, LogPriority>();
    static {
        // Fills the reverse map from every constant's value, so the map always matches the values
        // declared above.
        for (LogPriority LogPriority : EnumSet.allOf(LogPriority.class)) {
            sValueToEnumMap.put(LogPriority.getValue(), LogPriority);
        }
    }

    public static LogPriority forValue(int value) {
        // Gives null for any value outside 1 to 6, e.g. forValue(0) or forValue(7).
        return sValueToEnumMap.get(value);
    }

    private final int mValue;

    private LogPriority(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
