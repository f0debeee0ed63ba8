/*
 * Immutable upload description that can be built only through the create overloads. These chain
 * down to the three-argument form, which replaces null or empty arguments with empty strings, so
 * no getter returns null.
 */
package com.alibaba.taurus.im.base.model.media;

import android.text.TextUtils;

public class IMUploadParams {
    private String filePath;
    private String fileName;
    private String extra;

    private IMUploadParams() {

    }

    /**
     * Delegates with an empty file name and, through the next overload, an empty extra.
     */
    public static IMUploadParams create(String filePath) {
        return create(filePath, "");
    }

    public static IMUploadParams create(String filePath, String fileName) {
        return create(filePath, fileName, "");
    }

    public static IMUploadParams create(String filePath, String fileName, String extra) {
        IMUploadParams params = new IMUploadParams();
        params.filePath = TextUtils.isEmpty(filePath) ? "" : filePath;
        params.fileName = TextUtils.isEmpty(fileName) ? "" : fileName;
        params.extra = TextUtils.isEmpty(extra) ? "" : extra;
        return params;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtra() {
        return extra;
    }
}
