/*
 * Mutable message value implementing the open-service Message interface, filled by setters during
 * conversion and read through the interface getters. It carries an id, a numeric kind, a sender,
 * one content object and the owning conversation.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.Conversation;
import com.alibaba.dingtalk.im.openservice.model.Message;
import com.alibaba.dingtalk.im.openservice.model.MessageContent;

public class MessageObject implements Message {

    private String messageId;

    private int messageType;//0未知，1 text，2 图片， 3 语音， 4 视频， 5 文件

    private String senderId;

    private MessageContent content;

    private Conversation conversation;


    /**
     * Null in, null out. The copy is shallow: content and conversation are shared references, so
     * calling a ConversationObject's setters through the copy also changes what the original sees.
     */
    public static MessageObject copy(MessageObject source) {
        if (source == null) {
            return null;
        }
        MessageObject target = new MessageObject();
        target.messageId = source.messageId;
        target.messageType = source.messageType;
        target.senderId = source.senderId;
        target.content = source.content;
        target.conversation = source.conversation;
        return target;
    }


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getMessageId() {
        return messageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    @Override
    public int getMessageType() {
        return messageType;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    @Override
    public String getSenderId() {
        return senderId;
    }

    /**
     * Nothing here ties this content to messageType; the converter sets both, and for unknown
     * messages leaves content null.
     */
    public void setContent(MessageContent content) {
        this.content = content;
    }

    @Override
    public MessageContent getContent() {
        return content;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public Conversation getConversation() {
        return conversation;
    }

}
