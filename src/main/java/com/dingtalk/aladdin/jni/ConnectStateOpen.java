/*
 * Connection outcomes paired with fixed int codes 0 to 3, with getValue giving a constant's code
 * and forValue mapping a code back.
 */
package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ConnectStateOpen {
    KCONNECTSUCCESS(0),
    KCONNECTFAILED(1),
    KDISCONNECTEXCEPTION(2),
    KFATALERROR(3);

    final private int value;

    /**
     * Filled by the static block below, which runs after all four constants exist; forValue(2)
     * gives KDISCONNECTEXCEPTION, and forValue(4) gives null because HashMap.get finds no entry.
     */
    private final static Map<Integer, ConnectStateOpen> sValueToEnumMap = new HashMap<Integer, ConnectStateOpen>();

    static {
        for (ConnectStateOpen k : EnumSet.allOf(ConnectStateOpen.class))
            sValueToEnumMap.put(k.getValue(), k);
    }

    public static ConnectStateOpen forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    ConnectStateOpen(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
