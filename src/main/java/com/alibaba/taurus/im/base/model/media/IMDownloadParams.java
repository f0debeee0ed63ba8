/*
 * Immutable description of a file download that can be built only through the static create
 * factories. They turn null or empty arguments into empty strings, so no getter returns null.
 */
package com.alibaba.taurus.im.base.model.media;

import android.text.TextUtils;

public class IMDownloadParams {
    private String url;         //文件的下载 url
    private String fileName;     //文件名称，包含扩展名
    private String savePath;     //文件保存路径

    /**
     * Private, so every instance passes through create and its empty-string normalization.
     */
    private IMDownloadParams() {

    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Defaults the save path to an empty string.
     */
    public static IMDownloadParams create(String url, String fileName) {
        return create(url, fileName, "");
    }

    public static IMDownloadParams create(String url, String fileName, String savePath) {
        IMDownloadParams params = new IMDownloadParams();
        params.url = TextUtils.isEmpty(url) ? "" : url;
        params.fileName = TextUtils.isEmpty(fileName) ? "" : fileName;
        params.savePath = TextUtils.isEmpty(savePath) ? "" : savePath;
        return params;
    }
}
