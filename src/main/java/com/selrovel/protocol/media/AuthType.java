package com.selrovel.protocol.media;

/** Whether a media file is open to anyone who has its url, or only to those the server allows. */
public enum AuthType {
    NO_AUTH(0),
    STRICT_AUTH(1);

    private final int mValue;

    AuthType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
