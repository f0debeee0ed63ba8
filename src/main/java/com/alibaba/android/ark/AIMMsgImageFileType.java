package com.alibaba.android.ark;

/** Image file formats. */
public enum AIMMsgImageFileType {
    IMAGE_FILE_TYPE_UNKNOWN(0),
    IMAGE_FILE_TYPE_WEBP(1),
    IMAGE_FILE_TYPE_PNG(2),
    IMAGE_FILE_TYPE_JPG(3),
    IMAGE_FILE_TYPE_GIF(4);

    private final int value;

    AIMMsgImageFileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgImageFileType forValue(int value) {
        for (AIMMsgImageFileType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
