/*
 * File message body whose getContent is the file name, so inherited highlighting applies only when
 * the name is empty or matches text. The other fields store the file's url, local path, size text
 * and download flag.
 */
package com.alibaba.taurus.models;

public class FileMessageModel extends BaseChatMsgModel {
    private String fileName;
    private String fileUrl;
    private String filePath;
    private String fileSize;
    private boolean downloaded;

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    /**
     * Returns fileName, which BaseChatMsgModel compares with text and also uses as its fallback
     * display string.
     */
    @Override
    public String getContent() {
        return fileName;
    }

}
