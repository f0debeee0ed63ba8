/*
 * Four outcome codes, from NO_FAULT at 0 through TIME_OUT at 3, with forValue turning an integer
 * back into its constant.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestGetError {
    NO_FAULT(0),DB_FAULT(1),INTERNAL_FAULT(2),TIME_OUT(3)
    ;

    private final int value;
    private static final Map<Integer, NestGetError> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestGetError> nestGetErrorSet = EnumSet.allOf(NestGetError.class);
        for (NestGetError nestGetError : nestGetErrorSet) {
            ValueToEnumMap.put(nestGetError.value, nestGetError);
        }
    }

    /**
     * Looks the code up in a map filled from all constants; unmatched codes such as -1 give null,
     * and switching on that null throws.
     */
    public static NestGetError forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestGetError(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
