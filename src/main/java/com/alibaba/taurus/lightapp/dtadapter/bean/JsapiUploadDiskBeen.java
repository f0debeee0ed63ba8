package com.alibaba.taurus.lightapp.dtadapter.bean;

/**
 * One file that an attachment JS API put into the disk, as the page receives it in "data".
 */
public class JsapiUploadDiskBeen {
    private String spaceId;
    private String fileId;
    private String fileName;
    private long fileSize;
    private String fileType;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
