/*
 * Serializable bean describing one disk file by its dentry ID, the dentryId of its folder, its
 * space ID and type, and its file name; each field is a plain get/set pair with no checks.
 */
package com.alibaba.taurus.android.disk.openapi.external.model;

import java.io.Serializable;

/**
 * No field has a default, so each getter returns null until its setter has been called, and the
 * setters accept null too.
 */
@Deprecated
public class DiskFileObject implements Serializable {

    /**
     * 钉盘文件ID
     */
    private String dentryId;

    /**
     * 钉盘文件所属的目录dentryId
     */
    private String folderDentryId;

    /**
     * 钉盘空间ID
     */
    private String spaceId;

    /**
     * 钉盘空间类型
     */
    private String spaceType;

    /**
     * 钉盘文件名字
     */
    private String fileName;

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getFolderDentryId() {
        return folderDentryId;
    }

    public void setFolderDentryId(String folderDentryId) {
        this.folderDentryId = folderDentryId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSpaceType() {
        return spaceType;
    }

    public void setSpaceType(String spaceType) {
        this.spaceType = spaceType;
    }
}
