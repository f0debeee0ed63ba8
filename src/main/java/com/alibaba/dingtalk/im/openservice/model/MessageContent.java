package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content.
 */
public interface MessageContent {
    /**
     * Return the content type.
     */
    int getType();
}
