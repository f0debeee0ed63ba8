/*
 * Protocol kinds a topic declares in SyncTopicPreference, numbered RELIABLE 0, UNRELIABLE 1 and
 * HYBRID 2, with forValue reversing the numbering through a map built at class load.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncProtocolType {
    RELIABLE (0),
    UNRELIABLE (1),
    HYBRID (2)
    ;

    private static final Map<Integer,SyncProtocolType> sValueToEnumMap = new HashMap<Integer,SyncProtocolType>();
    static {
        for (SyncProtocolType type : EnumSet.allOf(SyncProtocolType.class)) {
            sValueToEnumMap.put(type.getValue(), type);
        }
    }
    /**
     * Returns null for numbers outside 0..2.
     */
    public static SyncProtocolType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private SyncProtocolType(int value) {
        this.value = value;
    }
    public int getValue() { return value; }
}
