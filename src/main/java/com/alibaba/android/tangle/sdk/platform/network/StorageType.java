package com.alibaba.android.tangle.sdk.platform.network;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Where a snapshot's or delta's data lies; PAYLOAD: inline in payload. Other values read as null.
 */
public enum StorageType {
    PAYLOAD(0);

    final private int value;

    private StorageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, StorageType> sValueToEnumMap = new HashMap<Integer, StorageType>();
    static
    {
        for (StorageType e: EnumSet.allOf(StorageType.class))
            sValueToEnumMap.put(e.getValue(), e);
    }

    public static StorageType forValue(int value)
    {
        // Returns null for a number with no constant.
        return sValueToEnumMap.get(value);
    }
}
