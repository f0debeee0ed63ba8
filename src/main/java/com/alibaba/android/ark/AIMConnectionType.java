package com.alibaba.android.ark;

/** Transport used for the long link or file uploads. */
public enum AIMConnectionType {
    CONNECTION_TYPE_BIFROST(0),
    CONNECTION_TYPE_DINGTALK_FILE(1);

    private final int value;

    AIMConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConnectionType forValue(int value) {
        for (AIMConnectionType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
