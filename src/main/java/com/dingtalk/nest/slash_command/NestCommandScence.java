/*
 * Scene kinds with integer codes 0 and 1, used by options, scene contexts and setCustomCommands;
 * forValue converts a code back to its constant.
 */
package com.dingtalk.nest.slash_command;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 *  请求 search 使用的场景
 */
public enum NestCommandScence {
    CONVERSATION(0),SEARCH(1)
    ;

    private final int value;
    /**
     * Filled from all constants when the class initializes; lookups for any code other than 0 or 1
     * return null.
     */
    private static final Map<Integer, NestCommandScence> ValueToEnumMap;
    static {
        ValueToEnumMap = new HashMap<>();
        EnumSet<NestCommandScence> nestCommandScenceSet = EnumSet.allOf(NestCommandScence.class);
        for (NestCommandScence nestCommandScence : nestCommandScenceSet) {
            ValueToEnumMap.put(nestCommandScence.value, nestCommandScence);
        }
    }

    public static NestCommandScence forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private NestCommandScence(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
