/*
 * Command kinds with codes 0 to 2; NestCommandModel defaults to COMMAND, and forValue maps a code
 * back to its constant through a table built at class load.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *  指令类型
 */
public enum NestCommandType {
    APPLICATION(0),GLOBAL(1),COMMAND(2)
    ;

    private final int value;
    private static final Map<Integer, NestCommandType> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestCommandType> nestCommandTypeSet = EnumSet.allOf(NestCommandType.class);
        for (NestCommandType nestCommandType : nestCommandTypeSet) {
            ValueToEnumMap.put(nestCommandType.value, nestCommandType);
        }
    }

    /**
     * Returns null for codes outside 0 to 2, for example forValue(3).
     */
    public static NestCommandType forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestCommandType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
