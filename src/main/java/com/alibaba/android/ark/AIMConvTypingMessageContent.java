package com.alibaba.android.ark;

/** What the peer is typing. */
public enum AIMConvTypingMessageContent {
    CONV_TYPING_MESSAGE_CONTENT_TEXT(0),
    CONV_TYPING_MESSAGE_CONTENT_AUDIO(1);

    private final int value;

    AIMConvTypingMessageContent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMConvTypingMessageContent forValue(int value) {
        for (AIMConvTypingMessageContent item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
