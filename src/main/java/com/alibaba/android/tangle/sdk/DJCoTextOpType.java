package com.alibaba.android.tangle.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DJCoTextOpType {
    NONE(0),
    INSERT(1),
    REMOVE(2)
    ;
    private final int value;
    private static final Map<Integer, DJCoTextOpType> sValueToEnumMap;
    static {
        // Filled from every constant once. forValue returns null for an unknown number such as 3,
        // never NONE.
        sValueToEnumMap = new HashMap<Integer, DJCoTextOpType>();
        for(DJCoTextOpType enumValue: EnumSet.allOf(DJCoTextOpType.class)) {
            sValueToEnumMap.put(enumValue.getValue(), enumValue);
        }
    }
    public static DJCoTextOpType forValue(int value) {
        return sValueToEnumMap.get(value);
    }
    private DJCoTextOpType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
