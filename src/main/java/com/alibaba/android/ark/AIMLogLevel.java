package com.alibaba.android.ark;

/** Engine log levels. */
public enum AIMLogLevel {
    AIM_LOG_LEVEL_DEBUG(0),
    AIM_LOG_LEVEL_INFO(1),
    AIM_LOG_LEVEL_WARN(2),
    AIM_LOG_LEVEL_ERROR(3);

    private final int value;

    AIMLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMLogLevel forValue(int value) {
        for (AIMLogLevel item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
