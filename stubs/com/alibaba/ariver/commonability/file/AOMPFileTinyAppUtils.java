// Stand-in for the maker's Ariver mini-app file utils: local ids of files and file kinds of MIME types
package com.alibaba.ariver.commonability.file;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class AOMPFileTinyAppUtils {
    /** A local id that names the file without exposing its path. */
    public static String encodeToLocalId(String path) {
        return Base64.encodeToString(path.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String getTypeFromMimeType(String mimeType) {
        if (mimeType == null) {
            return "other";
        }
        if (mimeType.startsWith("image/")) {
            return "image";
        }
        if (mimeType.startsWith("video/")) {
            return "video";
        }
        if (mimeType.startsWith("audio/")) {
            return "audio";
        }
        return "other";
    }
}
