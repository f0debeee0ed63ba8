/*
 * Mutable conversation value exposed through the open-service Conversation interface: setters fill
 * it during conversion and the interface getters read it back. getKind returns the stored type,
 * and getAvatarUrl returns whatever was set through setPeerId.
 */
package com.alibaba.android.dingtalkim.openapi;

import com.alibaba.dingtalk.im.openservice.model.Conversation;

public class ConversationObject implements Conversation {

    private String conversationId;

    private int type;

    private String title;

    private String peerId;


    /**
     * Returns null for null input, otherwise a field-by-field copy; since every field is a String
     * or an int, later setter calls on the copy leave the source unchanged.
     */
    public static ConversationObject copy(ConversationObject source) {
        if (source == null) {
            return null;
        }

        ConversationObject target = new ConversationObject();
        target.conversationId = source.conversationId;
        target.type = source.type;
        target.title = source.title;
        target.peerId = source.peerId;
        return target;
    }


    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public String getId() {
        return conversationId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getKind() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    @Override
    public String getAvatarUrl() {
        return peerId;
    }

}
