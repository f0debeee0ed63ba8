/*
 * Defines the numeric tag values for muted and pinned conversations.
 */
package com.alibaba.taurus.im.base.model.conversation;

public interface ConversationConstants {
    interface ConversationTag {
        int MUTED = 4;
        int PINNED = 12;
    }
}
