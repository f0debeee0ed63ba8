/*
 * Four outcome codes, from NO_FAULT at 0 to TIME_OUT at 3, each of which forValue converts back
 * from its integer.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestRunError {
    NO_FAULT(0),PARAM_ERROR(1),DB_FAULT(2),TIME_OUT(3)
    ;

    private final int value;
    private static final Map<Integer, NestRunError> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestRunError> nestRunErrorSet = EnumSet.allOf(NestRunError.class);
        for (NestRunError nestRunError : nestRunErrorSet) {
            ValueToEnumMap.put(nestRunError.value, nestRunError);
        }
    }

    /**
     * Backed by a map built once from every constant; any code outside 0 to 3 returns null instead
     * of throwing.
     */
    public static NestRunError forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestRunError(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
