/*
 * Enumerates how two phrases combine in a relation query, NOT, AND and OR with codes 0 to 2, plus
 * a static map from a code back to its constant.
 */
package com.dingtalk.nest.db;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestFtsRelation {
    RELATION_NOT(0),
    RELATION_AND(1),
    RELATION_OR(2);

    private static final Map<Integer, NestFtsRelation> ValueToEnumMap =
        new HashMap<Integer, NestFtsRelation>();
    static {
        for (NestFtsRelation en : EnumSet.allOf(NestFtsRelation.class)) {
            ValueToEnumMap.put(en.getValue(), en);
        }
    }

    /**
     * forValue(3), or any other code not listed, returns null.
     */
    public static NestFtsRelation forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private final int value;

    private NestFtsRelation(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
