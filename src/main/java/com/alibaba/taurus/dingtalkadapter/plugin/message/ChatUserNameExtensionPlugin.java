package com.alibaba.taurus.dingtalkadapter.plugin.message;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.plugininterface.IMsgUserNickPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

/**
 * The sender's name above a chat message: in a group, the nick the sender set for that group;
 * elsewhere, or without one, the name the message already gives.
 */
@RegisterPlugin("im_chat_user_name_extension")
public class ChatUserNameExtensionPlugin implements IMsgUserNickPlugin {

    @Override
    public void fetchNick(final Message message, final String nickDefault, final Callback<String> callback) {
        if (callback == null) {
            return;
        }
        Conversation conversation = message == null ? null : message.conversation();
        GroupNickService service = IMEngine.getIMService(GroupNickService.class);
        if (conversation == null || conversation.type() != Conversation.TYPE_GROUP || service == null) {
            callback.onSuccess(nickDefault);
            return;
        }
        service.getGroupNick(conversation.conversationId(), message.senderId(), new Callback<GroupNickObject>() {
            @Override
            public void onSuccess(GroupNickObject nick) {
                callback.onSuccess(nick != null && !TextUtils.isEmpty(nick.getGroupNick()) ? nick.getGroupNick() : nickDefault);
            }

            @Override
            public void onException(String code, String reason) {
                callback.onSuccess(nickDefault);
            }

            @Override
            public void onProgress(GroupNickObject nick, int progress) {
            }
        });
    }
}
