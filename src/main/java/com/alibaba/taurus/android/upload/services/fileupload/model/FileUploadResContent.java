/*
 * Upload result payload: the media id, or an error code and message.
 */
package com.alibaba.taurus.android.upload.services.fileupload.model;

public class FileUploadResContent {
    public int errCode;
    public String mediaId;
    public String errMsg;
}
