/*
 * Maps each container policy to a fixed integer code and back again. The static block fills a
 * HashMap from every constant, so forValue is a single lookup.
 */
package com.alibaba.android.tangle.sdk;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DJContainerPolicy {
    GENERAL(0),
    IM_SINGLE_USER(1)
    ;
    private final int value;
    private static final Map<Integer, DJContainerPolicy> sValueToEnumMap;
    static {
        sValueToEnumMap = new HashMap<Integer, DJContainerPolicy>();
        for(DJContainerPolicy enumValue: EnumSet.allOf(DJContainerPolicy.class)) {
            sValueToEnumMap.put(enumValue.getValue(), enumValue);
        }
    }
    /**
     * Returns null for any code without a constant, such as 2, so callers must check the result.
     */
    public static DJContainerPolicy forValue(int value) {
        return sValueToEnumMap.get(value);
    }
    private DJContainerPolicy(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
