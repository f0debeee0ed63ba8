/*
 * Connectivity states passed to notifyNetworkStatusChange, numbered DISCONNECTED 0, CONNECTED 1
 * and AUTHED 2, with forValue mapping integers back through a table filled at class load.
 */
package com.alibaba.android.sync;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SyncNetworkStatus {
    DISCONNECTED (0),
    CONNECTED (1),
    AUTHED (2)
    ;

    private static final Map<Integer,SyncNetworkStatus> sValueToEnumMap = new HashMap<Integer,SyncNetworkStatus>();
    static {
        for (SyncNetworkStatus type : EnumSet.allOf(SyncNetworkStatus.class)) {
            sValueToEnumMap.put(type.getValue(), type);
        }
    }
    /**
     * Unknown values such as 3 or -1 yield null, not an exception.
     */
    public static SyncNetworkStatus forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    private SyncNetworkStatus(int value) {
        this.value = value;
    }
    public int getValue() { return value; }
}
