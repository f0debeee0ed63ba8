package com.alibaba.android.dingtalkim.chat.combine.message.jsapi;

/** The kind of content a combined-message card merges, as its detail page takes it. */
public enum ContentTypeEnum {
    /** Repeated text messages. */
    TEXT(1),
    /** Praise (like) messages. */
    GOOD_LIKE(2);

    private final int value;

    ContentTypeEnum(int value) {
        this.value = value;
    }

    public int typeValue() {
        return value;
    }
}
