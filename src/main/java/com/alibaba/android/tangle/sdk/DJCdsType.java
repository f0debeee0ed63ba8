/*
 * Maps each data-structure kind to a fixed integer code and back again. The static block fills a
 * HashMap from every constant, so forValue is one lookup and getValue simply reads the field.
 */
package com.alibaba.android.tangle.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DJCdsType {
    NONE(0),
    CO_STRING(1),
    CO_COUNTER(2),
    CO_MAP(3),
    CO_TEXT(4)
    ;
    private final int value;
    private static final Map<Integer, DJCdsType> sValueToEnumMap;
    static {
        sValueToEnumMap = new HashMap<Integer, DJCdsType>();
        for(DJCdsType enumValue: EnumSet.allOf(DJCdsType.class)) {
            sValueToEnumMap.put(enumValue.getValue(), enumValue);
        }
    }
    /**
     * Returns null for a code that no constant has, such as 5, so callers must check the result
     * before using it.
     */
    public static DJCdsType forValue(int value) {
        return sValueToEnumMap.get(value);
    }
    private DJCdsType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
