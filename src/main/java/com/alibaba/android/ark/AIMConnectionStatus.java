package com.alibaba.android.ark;

/** State of the engine link, from unconnected to authed. */
public enum AIMConnectionStatus {
    CS_UNCONNECTED(0),
    CS_CONNECTING(1),
    CS_CONNECTED(2),
    CS_AUTHING(3),
    CS_AUTHED(4);

    private final int value;

    AIMConnectionStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConnectionStatus forValue(int value) {
        for (AIMConnectionStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
