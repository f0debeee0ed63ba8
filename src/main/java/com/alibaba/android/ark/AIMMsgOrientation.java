package com.alibaba.android.ark;

/** Image orientation, in EXIF order. */
public enum AIMMsgOrientation {
    ORIENTATION_UNKNOWN(0),
    ORIENTATION_NORMAL(1),
    ORIENTATION_FLIP_HORIZONTAL(2),
    ORIENTATION_ROTATE_180(3),
    ORIENTATION_FLIP_VERTICAL(4),
    ORIENTATION_TRANSPOSE(5),
    ORIENTATION_ROTATE_90(6),
    ORIENTATION_TRANSVERSE(7),
    ORIENTATION_ROTATE_270(8);

    private final int value;

    AIMMsgOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AIMMsgOrientation forValue(int value) {
        for (AIMMsgOrientation item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return values()[0];
    }
}
