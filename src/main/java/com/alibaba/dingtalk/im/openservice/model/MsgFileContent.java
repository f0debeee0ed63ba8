package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content type: File.
 */
public interface MsgFileContent extends MessageContent {

    /**
     * return the file's name.
     */
    String getFileName();

    /**
     * return the file's size, unit: byte.
     */
    long getFileSize();

    /**
     * return the url. If it is relative url, the prefix will be auto be added.
     */
    String getUrl();

    /**
     * return media_id url. If it is relative url, the prefix will be auto be added.
     */
    String getMediaId();

    /**
     * return the id of the space that holds the file, or null when it lies in no space.
     */
    default String getSpaceId() {
        return null;
    }

    /**
     * return the file's dentry id in its space, or null when it lies in no space.
     */
    default String getDentryId() {
        return null;
    }
}
