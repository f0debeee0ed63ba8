/*
 * IP stack kinds as enum constants paired with fixed int codes 0 to 3, and forValue turns a code
 * back into its constant: 3 gives KLOCALIPSTACKDUAL, while an unlisted code such as 9 gives null.
 */
package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum LocalIPStackTypeOpen {
    KLOCALIPSTACKUNKNOWN(0),
    KLOCALIPSTACKIPV4(1),
    KLOCALIPSTACKIPV6(2),
    KLOCALIPSTACKDUAL(3);

    final private int value;

    /**
     * Filled by the static block after all constants are constructed.
     */
    private final static Map<Integer, LocalIPStackTypeOpen> sValueToEnumMap = new HashMap<Integer, LocalIPStackTypeOpen>();

    static {
        for (LocalIPStackTypeOpen k : EnumSet.allOf(LocalIPStackTypeOpen.class))
            sValueToEnumMap.put(k.getValue(), k);
    }

    public static LocalIPStackTypeOpen forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    LocalIPStackTypeOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
