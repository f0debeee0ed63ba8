package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content type: Video.
 */
public interface MsgVideoContent extends MessageContent {

    /**
     * return file's duration, unit: ms.
     */
    long getDuration();

    /**
     * return file's size, unit: byte.
     */
    long getSize();

    /**
     * return url. If it is relative url, the prefix will be auto be added.
     */
    String getUrl();

    /**
     * return thumbnail url. If it is relative url, the prefix will be auto be added.
     */
    String getThumbnailUrl();

    /**
     * return video's format.
     */
    String getFormat();

    /**
     * return video's width.
     */
    int getWidth();

    /**
     * return video's height.
     */
    int getHeight();

}
