/*
 * Supplies the resend entry of the chat message menu. buildMenu shows it based on the message
 * alone, and createHandler returns the resend handler for the matching menu id.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuResendHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin(ResendMenuPlugin.PLUGIN_NAME)
public class ResendMenuPlugin extends BaseMenuPlugin {

    public static final String PLUGIN_NAME = "im_chat_menu_resend";

    @Override
    public ChatMenuHandler createHandler(MenuObject menuObject) {
        // Only menu id 4 produces a handler; any other id returns null.
        switch (menuObject.id) {
            // id of the resend menu
            case 4:
                return new MenuResendHandler();

            default:
                return null;
        }
    }

    @Override
    public MenuObject buildMenu(Activity context, Conversation conversation, Message message) {
        // Resend is offered only for a message whose status is OFFLINE and that is not a combined
        // message. The conversation and the activity play no part in this decision.
        boolean buildMenu = Message.MessageStatus.OFFLINE == message.status() && !CombinedMsgUtils.isCombined(message);
        return buildMenu ? ChatMenusGenerator.Menus.RESEND : null;
    }
}
