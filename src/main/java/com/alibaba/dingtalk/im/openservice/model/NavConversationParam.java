package com.alibaba.dingtalk.im.openservice.model;

/**
 * Navigate to conversation page param.
 */
public class NavConversationParam {

    /**
     * Conversation to open; messageId names a message inside it.
     */
    public String conversationId;

    public String messageId;
}
