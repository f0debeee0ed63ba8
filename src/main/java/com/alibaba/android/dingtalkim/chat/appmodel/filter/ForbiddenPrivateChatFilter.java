package com.alibaba.android.dingtalkim.chat.appmodel.filter;

import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.wukong.im.Conversation;

/**
 * A group that forbids its members private chats (extension "noPrivateChat") offers no entry that
 * starts one (the "private_chat" secret chat).
 */
public class ForbiddenPrivateChatFilter implements AddAppModelFilter {

    private boolean forbidden;

    @Override
    public void prepare(Conversation conversation) {
        String value = conversation == null ? null : conversation.extension("noPrivateChat");
        forbidden = "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    @Override
    public boolean accept(Conversation conversation, ChatAddAppModel appModel) {
        return !forbidden || appModel.entryType != ConversationPlusConfig.EntryType.BurnChat;
    }
}
