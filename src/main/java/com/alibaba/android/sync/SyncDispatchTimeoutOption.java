/*
 * Choice of what dispatch should do on a timeout, where each constant carries an integer code from
 * 1 to 3 and forValue maps a code back to its constant.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 分发超时操作
 */
public enum SyncDispatchTimeoutOption {

    /**
     * 永远等待
     */
    ALWAYS_WAIT(1),

    /**
     * 跳过并分发下一条
     */
    DISPATCH_NEXT(2),

    /**
     * 操作失败后重试
     */
    RETRY(3);

    private final int value;

    private static final Map<Integer, SyncDispatchTimeoutOption> sValueToEnumMap = new HashMap<Integer, SyncDispatchTimeoutOption>();

    /**
     * Returns null for a code with no constant; for example, forValue(4) gives null because the
     * highest code is 3.
     */
    public static SyncDispatchTimeoutOption forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    static {
        for (SyncDispatchTimeoutOption type : EnumSet.allOf(SyncDispatchTimeoutOption.class)) {
            sValueToEnumMap.put(type.value, type);
        }
    }

    private SyncDispatchTimeoutOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
