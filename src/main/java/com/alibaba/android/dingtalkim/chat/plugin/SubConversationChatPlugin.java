package com.alibaba.android.dingtalkim.chat.plugin;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

/**
 * The chat plugin of a sub conversation: its pages (album and the like) open in the sub
 * conversation while its config marks it as one.
 */
public class SubConversationChatPlugin extends AbsConfigChatPlugin {

    public SubConversationChatPlugin(Context context, Conversation conversation) {
        super(context, conversation);
    }

    public boolean isSubPageEnabled() {
        return config != null && config.isSubConversation();
    }
}
