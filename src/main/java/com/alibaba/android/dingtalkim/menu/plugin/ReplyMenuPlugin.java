/*
 * Supplies the reply entry of the chat message menu. buildMenu decides whether the entry appears
 * for a message, and createHandler returns the reply handler when the chosen menu id matches.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity;
import com.alibaba.android.dingtalkim.imtools.reply.MarkdownReplyUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuReplyHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin(ReplyMenuPlugin.PLUGIN_NAME)
public class ReplyMenuPlugin extends BaseMenuPlugin {

    public static final String PLUGIN_NAME = "im_chat_menu_reply";

    @Override
    public ChatMenuHandler createHandler(MenuObject menuObject) {
        // Only menu id 17 produces a handler; any other id returns null.
        switch (menuObject.id) {
            // id of the reply menu
            case 17:
                return new MenuReplyHandler();
            default:
                return null;
        }
    }

    @Override
    public MenuObject buildMenu(Activity context, Conversation conversation, Message message) {
        // All three conditions must hold: the message is quotable, the conversation is not tagged
        // 16, and the hosting activity allows replies. An activity that is not a
        // ChatMsgBaseActivity counts as allowing replies, so only that activity type can switch
        // replies off.
        boolean buildMenu = MarkdownReplyUtils.isQuotable(message, null)
                            && conversation.tag() != 16L
                            && (context instanceof ChatMsgBaseActivity ? ((ChatMsgBaseActivity) context).isReplyEnabled() : true);
        return buildMenu ? ChatMenusGenerator.Menus.REPLY : null;
    }
}
