package com.alibaba.android.dingtalkim.menu;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/** What one item of a message's menu does when it is tapped. */
public interface ChatMenuHandler {

    void handle(Context context, Conversation conversation, Message message, long menuSeed,
                ChatMsgMenuContext menuContext, MenuObject menuObject);
}
