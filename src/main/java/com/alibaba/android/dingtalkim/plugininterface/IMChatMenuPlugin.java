/*
 * Supplies a chat-message menu entry in two steps: createMenu builds the MenuObject, and
 * createHandler returns its ChatMenuHandler.
 */
package com.alibaba.android.dingtalkim.plugininterface;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public interface IMChatMenuPlugin {

    MenuObject createMenu(Activity activity,Conversation conversation, Message message);

    ChatMenuHandler createHandler(MenuObject menu);
}
