/*
 * Extends the base list entry with file details: local path, name, key, type, remote URL and a
 * downloaded flag, each set and read through plain accessors with no checks.
 */
package com.alibaba.taurus.im.chatmsg.component.model;

public class FileChatMsgClassifyListModel extends BaseChatMsgClassifyListModel {
    private String localPath;
    private String fileName;
    private String fileKey;
    private String fileType;
    private String fileUrl;
    /**
     * Starts false and changes only through setDownloaded; nothing here checks it against
     * localPath, so callers alone keep the two in step.
     */
    private boolean downloaded;

    public String getLocalPath() {
        return localPath;
    }
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
    public String getFileUrl() {
        return fileUrl;
    }
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public String getFileType() {
        return fileType;
    }
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
    public String getFileKey() {
        return fileKey;
    }
    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
    public boolean isDownloaded() {
        return downloaded;
    }
}
