package com.alibaba.android.dingtalkim.chatsetting;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkim.config.SubConversationConfigUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * Loads the conversation of a chat settings screen (from the server when it is not on the device)
 * and hands it and its sub-conversation config to the screen while the screen is alive.
 */
public class ChatSettingPresenter implements ChatSettingContract.Presenter {
    private final ChatSettingContract.View view;

    public ChatSettingPresenter(Context context, ChatSettingContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadConversation(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            view.onLoadFailed("-1", "conversation id is empty");
            return;
        }
        view.showLoading();
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (!view.isActive()) {
                    return;
                }
                view.dismissLoading();
                if (conversation != null) {
                    view.onSubConversationConfigLoaded(SubConversationConfigUtils.getConfig(conversation));
                }
                view.onConversationLoaded(conversation, conversation != null && conversation.type() == Conversation.TYPE_GROUP);
            }

            @Override
            public void onException(String code, String reason) {
                if (!view.isActive()) {
                    return;
                }
                view.dismissLoading();
                view.onLoadFailed(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, conversationId, true);
    }
}
