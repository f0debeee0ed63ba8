package com.alibaba.android.ark;

/** Element kinds of a struct message. */
public enum AIMMsgStructElementType {
    ELEMENT_TYPE_UNKNOWN(0),
    ELEMENT_TYPE_TEXT(1),
    ELEMENT_TYPE_UID(2);

    private final int value;

    AIMMsgStructElementType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgStructElementType forValue(int value) {
        for (AIMMsgStructElementType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
