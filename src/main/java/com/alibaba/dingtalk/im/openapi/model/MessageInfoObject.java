/*
 * Serializable bean that carries a message's id, its conversation id, an int content type and the
 * sender uid, each set and read through plain setters and getters.
 */
package com.alibaba.dingtalk.im.openapi.model;

import java.io.Serializable;

public class MessageInfoObject implements Serializable {
    private String messageId;
    private String conversationId;
    /**
     * Primitive, so it defaults to 0 until setContentType is called and can never be null, unlike
     * the other fields.
     */
    private int contentType;
    private String senderUid;

    public MessageInfoObject() {
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getConversationId() {
        return this.conversationId;
    }

    public int getContentType() {
        return this.contentType;
    }

    public String getSenderUid() {
        return this.senderUid;
    }
}
