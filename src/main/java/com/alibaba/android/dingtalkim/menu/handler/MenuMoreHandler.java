package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.models.MessagesSelectManager;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** "More": starts the chat's multi-select mode with the message picked. */
public class MenuMoreHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (!(context instanceof ChatMsgBaseActivity)) {
            return;
        }
        MessagesSelectManager manager = ((ChatMsgBaseActivity) context).getMessagesSelectManager();
        if (manager != null) {
            manager.enterSelectMode(message);
        }
    }
}
