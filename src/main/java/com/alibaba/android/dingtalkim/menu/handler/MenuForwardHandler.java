package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** Opens the forward page for a message that the server has taken (a positive id). */
public class MenuForwardHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (context == null || message == null || message.messageId() <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("choose_mode", 0);
        bundle.putLong("intent_key_menu_seed", menuSeed);
        Conversation source = message.conversation() != null ? message.conversation() : conversation;
        if (source != null && !TextUtils.isEmpty(source.conversationId())) {
            bundle.putString("conversation_id", source.conversationId());
        }
        IMInterface.getInterfaceImpl().nav2MsgForwardPage(context, String.valueOf(message.messageId()), bundle);
    }
}
