package com.alibaba.android.ark;

/** Delivery guarantee of a sync topic. */
public enum AIMSyncProtocolType {
    RELIABLE(0),
    UNRELIABLE(1);

    private final int value;

    AIMSyncProtocolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMSyncProtocolType forValue(int value) {
        for (AIMSyncProtocolType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
