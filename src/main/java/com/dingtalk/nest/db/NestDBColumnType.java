/*
 * Enumerates column storage types, each with a fixed integer code, and builds a static lookup
 * table so that an integer code can be turned back into its constant.
 */
package com.dingtalk.nest.db;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestDBColumnType {
    TYPE_TEXT(0),
    TYPE_INTEGER(1),
    TYPE_INT64(2),
    TYPE_INT(3),
    TYPE_REAL(4),
    TYPE_BLOB(5),
    TYPE_NULL(6);

    /**
     * Filled once when the class is initialised, with every constant keyed by its code; the codes
     * are distinct, so no entry overwrites another.
     */
    private static final Map<Integer, NestDBColumnType> ValueToEnumMap =
        new HashMap<Integer, NestDBColumnType>();
    static {
        for (NestDBColumnType en : EnumSet.allOf(NestDBColumnType.class)) {
            ValueToEnumMap.put(en.getValue(), en);
        }
    }

    /**
     * Returns null for any code outside 0 to 6, for example forValue(7).
     */
    public static NestDBColumnType forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private final int value;

    private NestDBColumnType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
