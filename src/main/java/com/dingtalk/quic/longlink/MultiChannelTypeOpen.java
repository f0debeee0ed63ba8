/*
 * Lists the two channel strategies as integer codes 0 and 1. It maps a code back to its constant
 * through a lookup map that is built once, when the enum class loads.
 */
package com.dingtalk.quic.longlink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MultiChannelTypeOpen {
    KMULTICHANNELDEFAULT(0),
    KMULTICHANNELCELLULARONLY(1);

    private final int value;

    MultiChannelTypeOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, MultiChannelTypeOpen> sValueToEnumMap;
    static {
        sValueToEnumMap = new HashMap<Integer, MultiChannelTypeOpen>();
        for (MultiChannelTypeOpen multiChannelTypeOpen : EnumSet.allOf(MultiChannelTypeOpen.class)) {
            sValueToEnumMap.put(multiChannelTypeOpen.value, multiChannelTypeOpen);
        }
    }

    public static MultiChannelTypeOpen forValue(int value) {
        // A code with no constant returns null; for example, forValue(2) gives null.
        return sValueToEnumMap.get(value);
    }
}
