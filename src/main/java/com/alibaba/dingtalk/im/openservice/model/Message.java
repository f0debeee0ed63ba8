package com.alibaba.dingtalk.im.openservice.model;

/**
 * A chat message as the open service hands it to plug-ins. getMessageType gives 0 for unknown,
 * 1 text, 2 picture, 3 voice, 4 video and 5 file.
 */
public interface Message {
    String getMessageId();

    int getMessageType();

    String getSenderId();

    MessageContent getContent();

    Conversation getConversation();
}
