package com.alibaba.android.ark;

/** What an authorised media url is fetched for. */
public enum AIMMediaAuthScene {
    MAC_UNKNOWN(0),
    MAC_MSG(1),
    MAC_GROUP_AVATOR(2);

    private final int value;

    AIMMediaAuthScene(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMediaAuthScene forValue(int value) {
        for (AIMMediaAuthScene item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
