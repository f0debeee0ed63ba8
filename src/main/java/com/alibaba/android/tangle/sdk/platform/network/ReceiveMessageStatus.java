/*
 * Maps the two receive statuses to the integers 0 and 1. forValue looks the integer up in a static
 * map that the static block fills from every constant.
 */
package com.alibaba.android.tangle.sdk.platform.network;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum ReceiveMessageStatus {
    SUCCESS(0),
    FAIL(1);

    final private int value;

    private ReceiveMessageStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, ReceiveMessageStatus> sValueToEnumMap = new HashMap<Integer, ReceiveMessageStatus>();
    static
    {
        // The map is filled once, when the class is initialised, from every constant's value.
        for (ReceiveMessageStatus e: EnumSet.allOf(ReceiveMessageStatus.class))
            sValueToEnumMap.put(e.getValue(), e);
    }

    public static ReceiveMessageStatus forValue(int value)
    {
        // forValue(1) returns FAIL. Any integer other than 0 or 1 returns null, so callers must
        // handle null.
        return sValueToEnumMap.get(value);
    }
}
