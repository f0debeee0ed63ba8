/*
 * Exposes a single accessor for obtaining the implementer's Conversation.
 */
package com.alibaba.android.track.inject;

import com.alibaba.wukong.im.Conversation;

public interface IConversationExtractor {
    public Conversation getConversation();
}
