package com.alibaba.android.tangle.sdk.platform.network;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A container's state on the server; LIVED: in use. Other values read as null.
 */
public enum ContainerStatus {
    LIVED(0);

    final private int value;

    private ContainerStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, ContainerStatus> sValueToEnumMap = new HashMap<Integer, ContainerStatus>();
    static
    {
        for (ContainerStatus e: EnumSet.allOf(ContainerStatus.class))
            sValueToEnumMap.put(e.getValue(), e);
    }

    public static ContainerStatus forValue(int value)
    {
        // Returns null for a number with no constant.
        return sValueToEnumMap.get(value);
    }
}
