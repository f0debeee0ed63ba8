package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content type: Image.
 * <p>If the original image is too large, you can not obtain it.
 */
public interface MsgImageContent extends MessageContent {

    /**
     * return the width.
     */
    int getWidth();

    /**
     * return the height.
     */
    int getHeight();

    /**
     * Return the url. It will be null if the original image is too large.
     */
    String getUrl();

    /**
     * return the url of the thumbnail. If it is relative url, the prefix will be auto be added.
     */
    String getThumbnailUrl();
}
