package com.alibaba.taurus.dingtalkadapter.plugin.message;

import android.text.TextUtils;

import com.alibaba.android.dingtalkim.plugininterface.IMsgUserNickPlugin;
import com.alibaba.android.dingtalkui.utils.MainLooperHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.GroupNickObject;
import com.alibaba.wukong.im.GroupNickService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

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
        // The list form answers also when the sender has no nick (the one-member form then stays silent), and the
        // service may answer on its own thread: the name goes to the row's views on the main thread.
        service.getGroupNick(conversation.conversationId(), Collections.singletonList(message.senderId()), new Callback<List<GroupNickObject>>() {
            @Override
            public void onSuccess(List<GroupNickObject> nicks) {
                GroupNickObject nick = nicks == null || nicks.isEmpty() ? null : nicks.get(0);
                String name = nick != null && !TextUtils.isEmpty(nick.getGroupNick()) ? nick.getGroupNick() : nickDefault;
                MainLooperHandler.getInstance().post(() -> callback.onSuccess(name));
            }

            @Override
            public void onException(String code, String reason) {
                MainLooperHandler.getInstance().post(() -> callback.onSuccess(nickDefault));
            }

            @Override
            public void onProgress(List<GroupNickObject> nicks, int progress) {
            }
        });
    }
}
