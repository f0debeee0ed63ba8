/*
 * Two channel modes with int codes 0 and 1; getValue gives the code and forValue maps it back.
 */
package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum MultiChannelTypeOpen {
    KMULTICHANNELDEFAULT(0),
    KMULTICHANNELCELLULARONLY(1);

    final private int value;

    /**
     * Filled in the static block, which runs after both constants exist; a lookup of any code
     * other than 0 or 1 returns null.
     */
    private final static Map<Integer, MultiChannelTypeOpen> sValueToEnumMap = new HashMap<Integer, MultiChannelTypeOpen>();

    static {
        for (MultiChannelTypeOpen k : EnumSet.allOf(MultiChannelTypeOpen.class))
            sValueToEnumMap.put(k.getValue(), k);
    }

    public static MultiChannelTypeOpen forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    MultiChannelTypeOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
