/*
 * Same codes as NestRunError, NO_FAULT 0, PARAM_ERROR 1, DB_FAULT 2 and TIME_OUT 3, with getValue
 * giving the code and forValue reversing it.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestSearchError {
    NO_FAULT(0),PARAM_ERROR(1),DB_FAULT(2),TIME_OUT(3)
    ;

    private final int value;
    private static final Map<Integer, NestSearchError> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestSearchError> nestSearchErrorSet = EnumSet.allOf(NestSearchError.class);
        for (NestSearchError nestSearchError : nestSearchErrorSet) {
            ValueToEnumMap.put(nestSearchError.value, nestSearchError);
        }
    }

    /**
     * The codes are distinct, so each map key holds exactly one constant; a missing code such as 4
     * returns null.
     */
    public static NestSearchError forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestSearchError(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
