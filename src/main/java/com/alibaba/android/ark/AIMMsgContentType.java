package com.alibaba.android.ark;

/** Content kinds of a message. */
public enum AIMMsgContentType {
    CONTENT_TYPE_UNKNOW(0),
    CONTENT_TYPE_TEXT(1),
    CONTENT_TYPE_IMAGE(2),
    CONTENT_TYPE_AUDIO(3),
    CONTENT_TYPE_VIDEO(4),
    CONTENT_TYPE_GEO(5),
    CONTENT_TYPE_STRUCT(6),
    CONTENT_TYPE_LINK(7),
    CONTENT_TYPE_CUSTOM(8);

    private final int value;

    AIMMsgContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgContentType forValue(int value) {
        for (AIMMsgContentType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
