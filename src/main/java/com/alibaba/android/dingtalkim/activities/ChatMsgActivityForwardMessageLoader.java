package com.alibaba.android.dingtalkim.activities;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/**
 * Runs after the realm check. It loads the message by the id in this.parent.messageId, then
 * hands it to ChatMsgActivityForwardMessageCallback.
 */
class ChatMsgActivityForwardMessageLoader implements Runnable {
    final ChatMsgActivityForwardConversationCallback parent;
    final Conversation conversation;

    ChatMsgActivityForwardMessageLoader(ChatMsgActivityForwardConversationCallback parent, Conversation conversation) {
        this.parent = parent;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        this.parent.activity.conversation.getMessage(this.parent.messageId, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new ChatMsgActivityForwardMessageCallback(this), Callback.class, this.parent.activity));
    }
}
