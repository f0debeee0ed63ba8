package com.alibaba.android.ark;

/** Access rule of an uploaded file. */
public enum AIMFileAuthType {
    STRICT_AUTH(0),
    WEAK_AUTH(1);

    private final int value;

    AIMFileAuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMFileAuthType forValue(int value) {
        for (AIMFileAuthType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
