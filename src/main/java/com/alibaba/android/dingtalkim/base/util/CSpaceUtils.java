package com.alibaba.android.dingtalkim.base.util;

import com.alibaba.taurus.cdocuments.api.utils.MimeUtils;

/** Sorts a space file by its file type (its extension, e.g. "jpg") as the documents module's types do. */
public class CSpaceUtils {

    public static boolean isImageFileType(String fileType) {
        return MimeUtils.instance.lookupType("file", fileType, MimeUtils.NONE) == MimeUtils.IMAGE_TYPE;
    }

    public static boolean isVideoFileType(String fileType) {
        return MimeUtils.instance.lookupType("file", fileType, MimeUtils.NONE) == MimeUtils.VIDEO_TYPE;
    }
}
