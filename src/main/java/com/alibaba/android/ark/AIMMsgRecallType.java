package com.alibaba.android.ark;

/** Who recalled a message. */
public enum AIMMsgRecallType {
    RECALL_TYPE_SENDER(0),
    RECALL_TYPE_GROUP_OWNER(1);

    private final int value;

    AIMMsgRecallType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgRecallType forValue(int value) {
        for (AIMMsgRecallType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
