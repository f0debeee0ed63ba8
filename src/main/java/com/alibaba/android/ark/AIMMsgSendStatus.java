package com.alibaba.android.ark;

/** Send state of a message. */
public enum AIMMsgSendStatus {
    SEND_STATUS_SENDING(0),
    SEND_STATUS_SENT_SUCCESS(1),
    SEND_STATUS_SENT_FAILED(2);

    private final int value;

    AIMMsgSendStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgSendStatus forValue(int value) {
        for (AIMMsgSendStatus item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
