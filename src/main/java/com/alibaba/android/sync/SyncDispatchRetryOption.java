/*
 * Choice of what dispatch should do after a failure, where each constant carries an integer code
 * from 1 to 3 and forValue maps a code back to its constant.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * 分发重试操作
 */
public enum SyncDispatchRetryOption {

    /**
     * 永远重试
     */
    ALWAYS_RETRY(1),

    /**
     * 丢弃并分发后续数据
     */
    DISCARD_AND_DISTRIBUTE_NEXT(2),

    /**
     * 暂停直到新数据到来
     */
    PAUSE_AFTER_RECEIVE_NEW(3);

    private final int value;

    private static final Map<Integer, SyncDispatchRetryOption> sValueToEnumMap = new HashMap<Integer, SyncDispatchRetryOption>();

    /**
     * Returns null for a code with no constant; for example, forValue(0) gives null because the
     * codes start at 1.
     */
    public static SyncDispatchRetryOption forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    static {
        for (SyncDispatchRetryOption type : EnumSet.allOf(SyncDispatchRetryOption.class)) {
            sValueToEnumMap.put(type.value, type);
        }
    }

    private SyncDispatchRetryOption(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
