package com.alibaba.android.tangle.sdk.platform.network;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The status an outbound message carries; OK: delivered. Other values read as null.
 */
public enum MessageStatusCode {
    OK(0);

    final private int value;

    private MessageStatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    private static final Map<Integer, MessageStatusCode> sValueToEnumMap = new HashMap<Integer, MessageStatusCode>();
    static
    {
        for (MessageStatusCode e: EnumSet.allOf(MessageStatusCode.class))
            sValueToEnumMap.put(e.getValue(), e);
    }

    public static MessageStatusCode forValue(int value)
    {
        // Returns null for a number with no constant.
        return sValueToEnumMap.get(value);
    }
}
