package com.alibaba.laiwang.photokit.utils;

import com.selrovel.protocol.media.MediaIdManager;

/** Text helpers of the photo kit. */
public final class StringUtils {

    private StringUtils() {
    }

    /** The parts joined; a null part is written "null". */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The url of a media id, or the url itself, trimmed. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        return MediaIdManager.isMediaIdUri(trimmed) ? MediaIdManager.transferToHttpUrl(trimmed) : trimmed;
    }
}
