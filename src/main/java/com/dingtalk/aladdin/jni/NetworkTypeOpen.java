/*
 * Network kinds with int codes 0 to 6 in declaration order: forValue(5) returns K4G, and any code
 * outside 0 to 6 returns null.
 */
package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NetworkTypeOpen {
    KUNKNOWNNETWORK(0),
    KNONETWORK(1),
    KWIFI(2),
    K2G(3),
    K3G(4),
    K4G(5),
    K5G(6);

    final private int value;

    /**
     * Built once by the static block, after every constant has been created.
     */
    private final static Map<Integer, NetworkTypeOpen> sValueToEnumMap = new HashMap<Integer, NetworkTypeOpen>();

    static {
        for (NetworkTypeOpen k : EnumSet.allOf(NetworkTypeOpen.class))
            sValueToEnumMap.put(k.getValue(), k);
    }

    public static NetworkTypeOpen forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    NetworkTypeOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
