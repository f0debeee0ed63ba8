package com.alibaba.android.ark;

/** Whether an image was sent compressed. */
public enum AIMMsgImageCompressType {
    IMAGE_COMPRESS_TYPE_UNKNOWN(0),
    IMAGE_COMPRESS_TYPE_COMPRESS(1),
    IMAGE_COMPRESS_TYPE_ORIGINAL(2);

    private final int value;

    AIMMsgImageCompressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageCompressType forValue(int value) {
        for (AIMMsgImageCompressType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
