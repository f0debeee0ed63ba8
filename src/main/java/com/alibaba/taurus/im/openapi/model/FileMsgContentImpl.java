/*
 * Mutable holder filled through its setters and read through the MsgFileContent getters. getType
 * returns the constant 5 whatever the state.
 */
package com.alibaba.taurus.im.openapi.model;

import com.alibaba.dingtalk.im.openservice.model.MsgFileContent;

public class FileMsgContentImpl implements MsgFileContent {

    private String fileName;
    /**
     * The size stays 0 and the strings stay null until their setters are called.
     */
    private long fileSize;
    private String filePath;
    private String fileId;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getUrl() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getMediaId() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String getFileName() {
        return fileId;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
