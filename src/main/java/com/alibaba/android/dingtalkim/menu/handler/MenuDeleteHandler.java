package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** Deletes the message from this device's copy of the chat. */
public class MenuDeleteHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (message == null) {
            return;
        }
        message.delete(new Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
            }

            @Override
            public void onException(String code, String reason) {
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        });
    }
}
