/*
 * Plain holder for one entry of a space, either a file or a folder, with ids, name parts, size,
 * checksum and state flags, read and written through getter and setter pairs. No setter validates
 * or normalizes its input, so null strings and any int or long values are stored as given.
 */
package com.alibaba.dingtalk.cspacebase.idl.model;

public class DentryInfo {
    // 空间id
    private String spaceId;
    // dentry id
    private String dentryId;
    // dentry 类型
    private int dentryType;
    // 父节点id
    private String parentId;
    // 名称
    private String name;
    // 文件后缀名
    private String extension;
    // 空间 Path
    private String path;
    // md5 值
    private String md5;
    // 文件大小
    private long fileSize;
    // 状态
    private int status;
    // 是否是文件夹
    private boolean folder;
    // 是否已收藏
    private boolean favorite;

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    /**
     * dentryType and the folder flag are set separately, and nothing here keeps them consistent.
     */
    public int getDentryType() {
        return dentryType;
    }

    public void setDentryType(int dentryType) {
        this.dentryType = dentryType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * A long, so sizes above the int range fit; nothing stops a negative value.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize)  {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
