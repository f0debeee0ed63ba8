package com.alibaba.dingtalk.im.openservice.model;

/**
 * Message content type: Text.
 */
public interface MsgTextContent extends MessageContent {

    /**
     * Body of a text message content.
     */
    String getText();

}
