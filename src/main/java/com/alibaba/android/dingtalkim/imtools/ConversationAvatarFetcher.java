package com.alibaba.android.dingtalkim.imtools;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fetches the icon of a group that shows none yet, by syncing the conversation from the server;
 * the conversation's change listeners then redraw it. Each conversation is fetched once a run.
 */
public class ConversationAvatarFetcher {
    private static final ConversationAvatarFetcher INSTANCE = new ConversationAvatarFetcher();

    private final Set<String> fetched = Collections.synchronizedSet(new HashSet<String>());

    public static ConversationAvatarFetcher getInstance() {
        return INSTANCE;
    }

    public void fetchAvatar(final String conversationId) {
        if (TextUtils.isEmpty(conversationId) || !fetched.add(conversationId)) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    conversation.sync();
                }
            }

            @Override
            public void onException(String code, String reason) {
                fetched.remove(conversationId);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId, true);
    }
}
