/*
 * Describes one file to be saved from a download URL: its id in the space, the URL, a display name
 * and an enabled flag. Values are stored as given, without checks.
 */
package com.alibaba.dingtalk.cspacebase.model;

public class SpaceFileSaveUrlParam {
    private long fileId; // 要保存的文件在空间中的Id
    private String url; // 要保存的文件下载地址
    private String name; // 文件名称
    private boolean enabled = true; // 默认true

    /**
     * Sets the three descriptive fields only; enabled keeps its default of true unless setEnabled
     * is called.
     */
    public SpaceFileSaveUrlParam(long fileId, String url, String name) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
