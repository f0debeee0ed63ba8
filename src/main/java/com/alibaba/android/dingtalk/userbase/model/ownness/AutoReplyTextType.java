package com.alibaba.android.dingtalk.userbase.model.ownness;

/**
 * The kind of an auto-reply text, from the number in its text id. Unknown numbers read as
 * TYPE_DEFAULT.
 */
public enum AutoReplyTextType {
    TYPE_DEFAULT(0);

    private final int value;

    AutoReplyTextType(int value) {
        this.value = value;
    }

    public static AutoReplyTextType valueOf(int value) {
        for (AutoReplyTextType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return TYPE_DEFAULT;
    }
}
