/*
 * Lists database failure kinds with integer codes 100 to 105, plus a static map that turns a code
 * back into its constant.
 */
package com.dingtalk.nest.db;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum NestDBErrorCode {
    DB_FULL(100),
    DB_MALFORMED(101),
    DB_NO_MEMORY(102),
    DB_ENCRYPTION_KEY_ERROR(103),
    DB_LOGICAL_ERROR(104),
    DB_OPEN_FAILED(105);

    private static final Map<Integer, NestDBErrorCode> ValueToEnumMap =
        new HashMap<Integer, NestDBErrorCode>();
    static {
        for (NestDBErrorCode en : EnumSet.allOf(NestDBErrorCode.class)) {
            ValueToEnumMap.put(en.getValue(), en);
        }
    }

    /**
     * Returns null for any code without a constant, such as 99 or 106, so callers must check the
     * result before switching on it.
     */
    public static NestDBErrorCode forValue(int value) {
        return ValueToEnumMap.get(value);
    }

    private final int value;

    private NestDBErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
