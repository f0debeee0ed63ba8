/*
 * Where an error came from (client, server or external), with integer codes 0 to 2 and a reverse
 * lookup from code to constant.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 错误域
 */
public enum SyncErrDomain {

    /**
     * Sdk内部错误
     */
    CLIENT(0),

    /**
     * 服务器错误
     */
    SERVER(1),

    /**
     * 外部错误
     */
    EXTERNAL(2);

    private final int value;

    private static final Map<Integer, SyncErrDomain> sValueToEnumMap = new HashMap<Integer, SyncErrDomain>();

    /**
     * Returns null for a code with no constant; for example, forValue(3) gives null.
     */
    public static SyncErrDomain forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    static {
        for (SyncErrDomain type : EnumSet.allOf(SyncErrDomain.class)) {
            sValueToEnumMap.put(type.value, type);
        }
    }

    private SyncErrDomain(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
