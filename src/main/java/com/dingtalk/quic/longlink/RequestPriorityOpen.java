/*
 * Ranks send priorities from immediate (0) through high and normal to low (3). A code maps back to
 * its constant through a map filled once at class load.
 */
package com.dingtalk.quic.longlink;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum RequestPriorityOpen {
    KPRIORITYIMMEDIATE(0),
    KPRIORITYHIGH(1),
    KPRIORITYNORMAL(2),
    KPRIORITYLOW(3);

    private final int value;

    RequestPriorityOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, RequestPriorityOpen> sValueToEnumMap;
    static {
        sValueToEnumMap = new HashMap<Integer, RequestPriorityOpen>();
        for (RequestPriorityOpen priorityOpen : EnumSet.allOf(RequestPriorityOpen.class)) {
            sValueToEnumMap.put(priorityOpen.value, priorityOpen);
        }
    }

    public static RequestPriorityOpen forValue(int value) {
        // Codes other than 0 to 3 return null.
        return sValueToEnumMap.get(value);
    }
}
