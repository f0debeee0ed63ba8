/*
 * Bundles a file's id, name and type, all as strings, with the shared CSpaceSourceParam for
 * opening that file by WuYing. Every field starts null and is only set through its setter.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceSourceParam;

public class SpaceOpenByWuYingParam {
    /**
     * Held as a String, unlike the long fileId of SpaceFileSaveUrlParam, so a numeric id has to be
     * turned into text before it is set.
     */
    private String fileId;
    private String fileName;
    private String fileType;
    private CSpaceSourceParam sourceParam; // 文件来源公共参数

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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public CSpaceSourceParam getSourceParam() {
        return sourceParam;
    }

    public void setSourceParam(CSpaceSourceParam sourceParam) {
        this.sourceParam = sourceParam;
    }
}
