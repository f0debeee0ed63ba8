package com.alibaba.android.ark;

/** How biz info updates apply. */
public enum AIMMsgUpdateMode {
    UPDATE_MODE_SET(0),
    UPDATE_MODE_INCREMENT(1);

    private final int value;

    AIMMsgUpdateMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgUpdateMode forValue(int value) {
        for (AIMMsgUpdateMode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
