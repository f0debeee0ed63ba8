package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/**
 * What to forward and where: a message of one conversation to another, or a space file or photo
 * to the user's own conversation.
 */
public class MessageForwardObject implements Serializable {
    public String sourceConversationId;
    public String targetConversationId;
    public long messageId;
    public long menuSeed;
    public long orgId;
    public Object content;
    public int orientation;

    /** menuSeed is the menu's seed for a chat message, or the source conversation of a photo. */
    public MessageForwardObject(String sourceConversationId, String targetConversationId, long messageId, long menuSeed) {
        this.sourceConversationId = sourceConversationId;
        this.targetConversationId = targetConversationId;
        this.messageId = messageId;
        this.menuSeed = menuSeed;
    }

    /** A space file sent to targetConversationId for orgId. */
    public MessageForwardObject(String targetConversationId, long orgId, Object spaceContent, int orientation) {
        this.targetConversationId = targetConversationId;
        this.orgId = orgId;
        this.content = spaceContent;
        this.orientation = orientation;
    }
}
