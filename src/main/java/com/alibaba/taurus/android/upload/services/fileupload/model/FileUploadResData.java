/*
 * Upload response envelope: success flag, error details, and the content payload.
 */
package com.alibaba.taurus.android.upload.services.fileupload.model;

public class FileUploadResData {
    public String errorMsg;
    public FileUploadResContent content;
    public int errorCode;
    public boolean success;
    public String errorLevel;
}
