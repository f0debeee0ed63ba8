package com.dingtalk.aladdin.jni;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 错误码
 */
public enum ResponseCodeOpen {
    /**
     * 成功
     */
    KSUCCESS
    (0),
    /**
     * 超时
     */
    KTIMEOUT
    (1),
    /**
     * 失败
     */
    KFAILED
    (2);

    public int getValue() {
        return this.value;
    }

    private final int value;

    // A map of integer values to their corresponding enum instances
    private static final Map<Integer, ResponseCodeOpen> sValueToEnumMap = new HashMap<>();

    // Populate the map with enum instances
    static {
        // If two constants ever shared a value, the later-declared one would take its place in the
        // map.
        for (ResponseCodeOpen responseCode : EnumSet.allOf(ResponseCodeOpen.class)) {
            sValueToEnumMap.put(responseCode.getValue(), responseCode);
        }
    }

    // Method to return the enum instance for a given integer value
    public static ResponseCodeOpen forValue(int value) {
        // Returns null for a value with no constant, such as 3, so check the result before
        // switching on it.
        return sValueToEnumMap.get(value);
    }

    private ResponseCodeOpen(int value) {
        this.value = value;
    }
}
