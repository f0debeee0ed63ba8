package com.alibaba.android.ark;

/** How a message is shown. */
public enum AIMMsgDisplayStyle {
    DISPLAY_STYLE_USER(0),
    DISPLAY_STYLE_SYSTEM(1),
    DISPLAY_STYLE_UNKNOWN(2);

    private final int value;

    AIMMsgDisplayStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgDisplayStyle forValue(int value) {
        for (AIMMsgDisplayStyle item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
