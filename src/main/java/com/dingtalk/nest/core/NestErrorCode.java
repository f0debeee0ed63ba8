/*
 * Maps integer error codes to named constants and back.
 */
package com.dingtalk.nest.core;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestErrorCode {
    SUCCEED(0),
    NOT_INITIALIZED(1);


    private final int value;
    /**
     * Filled once in the static block from every constant; forValue returns null for any code not
     * listed, so forValue(2) gives null.
     */
    private static final Map<Integer, NestErrorCode> ValueToEnumMap =
            new HashMap<Integer, NestErrorCode>();

    static {
        for (NestErrorCode en : EnumSet.allOf(NestErrorCode.class))
            ValueToEnumMap.put(en.getValue(), en);
    }

    public static NestErrorCode forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
