package com.selrovel.protocol.media;

/** The kind of file that a media id names, with the file extension that its url takes. */
public enum MediaType {
    FILE_UNKNOWN(0, ""),
    IMAGE_JPG(1, "jpg"),
    IMAGE_PNG(2, "png"),
    IMAGE_GIF(3, "gif");

    private final int mCode;
    private final String mExtension;

    MediaType(int code, String extension) {
        mCode = code;
        mExtension = extension;
    }

    public int getCode() {
        return mCode;
    }

    public String getExtension() {
        return mExtension;
    }

    public static MediaType fromCode(int code) {
        for (MediaType type : values()) {
            if (type.mCode == code) {
                return type;
            }
        }
        return FILE_UNKNOWN;
    }
}
