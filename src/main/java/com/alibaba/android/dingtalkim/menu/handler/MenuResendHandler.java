package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** Sends a message that failed to go out again; the chat shows its new state when it changes. */
public class MenuResendHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (message == null) {
            return;
        }
        Conversation target = conversation != null ? conversation : message.conversation();
        message.resend(target, new Callback<Message>() {
            @Override
            public void onSuccess(Message data) {
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Message data, int progress) {
            }
        });
    }
}
