package com.alibaba.android.tangle.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DJCoMapOpType {
    NONE(0),
    PUT(1),
    REMOVE(2),
    CLEAR(3),
    INVERT_CLEAR(4)
    ;
    private final int value;
    private static final Map<Integer, DJCoMapOpType> sValueToEnumMap;
    static {
        // Filled from every constant once. forValue returns null for an unknown number such as 5,
        // never NONE.
        sValueToEnumMap = new HashMap<Integer, DJCoMapOpType>();
        for(DJCoMapOpType enumValue: EnumSet.allOf(DJCoMapOpType.class)) {
            sValueToEnumMap.put(enumValue.getValue(), enumValue);
        }
    }
    public static DJCoMapOpType forValue(int value) {
        return sValueToEnumMap.get(value);
    }
    private DJCoMapOpType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
