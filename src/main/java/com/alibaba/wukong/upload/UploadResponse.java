/*
 * Holds the result of one upload: whether it succeeded, the file URL and thumbnail URL, and an
 * error message, each kept as a field with a plain getter and setter.
 */
package com.alibaba.wukong.upload;

/**
 * 文件上传返回结果
 */
public class UploadResponse {
    public String fileUrl;      // 文件地址
    public String errorMessage; // 失败信息
    /**
     * Defaults to false until setSuccess(true) is called.
     */
    public boolean success;     // 是否成功
    public String thumbUrl;     // 缩略图地址

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
