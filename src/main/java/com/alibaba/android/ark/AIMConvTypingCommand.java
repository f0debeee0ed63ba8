package com.alibaba.android.ark;

/** Typing indicator commands. */
public enum AIMConvTypingCommand {
    CONV_TYPING_COMMAND_TYPING(0),
    CONV_TYPING_COMMAND_CANCEL(1);

    private final int value;

    AIMConvTypingCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvTypingCommand forValue(int value) {
        for (AIMConvTypingCommand item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
