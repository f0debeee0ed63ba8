/*
 * Alarm severity with a stable integer code for each constant, plus a reverse lookup from code to
 * constant.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncAlarmType {

    /**
     * 错误信息
     */
    SYNC_ALRAM_ERROR(0),

    /**
     * 警告信息
     */
    SYNC_ALRAM_WARNNING(1);

    private final int value;

    private static final Map<Integer, SyncAlarmType> sValueToEnumMap = new HashMap<Integer, SyncAlarmType>();

    /**
     * Returns null for a code with no constant; for example, forValue(2) gives null because only 0
     * and 1 exist.
     */
    public static SyncAlarmType forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    static {
        // Runs once when the class is initialized, after all constants exist; the map is not
        // written again afterwards.
        for (SyncAlarmType type : EnumSet.allOf(SyncAlarmType.class)) {
            sValueToEnumMap.put(type.value, type);
        }
    }

    private SyncAlarmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
