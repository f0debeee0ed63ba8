package com.alibaba.android.ark;

/** How a new message reached this device. */
public enum AIMMsgSourceType {
    SOURCE_TYPE_SEND(0),
    SOURCE_TYPE_RECV_ONLINE(1),
    SOURCE_TYPE_RECV_OFFLINE(2);

    private final int value;

    AIMMsgSourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgSourceType forValue(int value) {
        for (AIMMsgSourceType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
