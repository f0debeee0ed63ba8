package com.alibaba.android.ark;

/** Kind of media host. */
public enum AIMMediaHostType {
    MEDIA_HOST_TYPE_AUTH(0),
    MEDIA_HOST_TYPE_CDN(1);

    private final int value;

    AIMMediaHostType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMediaHostType forValue(int value) {
        for (AIMMediaHostType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
