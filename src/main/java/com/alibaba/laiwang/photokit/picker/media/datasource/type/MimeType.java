package com.alibaba.laiwang.photokit.picker.media.datasource.type;

/** Tells media kinds apart by MIME type. */
public final class MimeType {

    private MimeType() {
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
