package com.alibaba.android.dingtalk.userbase.model.ownness;

/**
 * The kind of a personal status, from UserOwnnessModel's numeric type. Unknown numbers read as
 * TYPE_DEFAULT.
 */
public enum OwnnessType {
    TYPE_DEFAULT(0),
    TYPE_IN_MEETING(1),
    TYPE_IN_FOCUS(2);

    private final int value;

    OwnnessType(int value) {
        this.value = value;
    }

    public static OwnnessType valueOf(int value) {
        for (OwnnessType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TYPE_DEFAULT;
    }
}
