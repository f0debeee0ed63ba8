package com.alibaba.android.dingtalkim.menu.handler;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/** Copies the address of a link message (content type 102) to the clipboard. */
public class MenuCopyLinkHandler implements ChatMenuHandler {
    @Override
    public void handle(Context context, Conversation conversation, Message message, long menuSeed,
                       ChatMsgMenuContext menuContext, MenuObject menuObject) {
        if (context == null || message == null || !(message.messageContent() instanceof MessageContent.MediaContent)) {
            return;
        }
        String url = ((MessageContent.MediaContent) message.messageContent()).url();
        if (!TextUtils.isEmpty(url)) {
            ClipboardWrapper.copyText(context, url, context.getString(R.string.chat_copy_is_success));
        }
    }
}
