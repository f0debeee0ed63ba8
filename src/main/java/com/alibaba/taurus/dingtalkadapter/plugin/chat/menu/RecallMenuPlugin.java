/*
 * Adds a recall entry to the chat message menu for messages that IMUtils says can be recalled, and
 * hands the action to ModularMenuRecallHandler.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.handler.ModularMenuRecallHandler;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin(
        value = "im_chat_menu_recall_gb",
        description = "政务钉撤回菜单"
)
public class RecallMenuPlugin extends BaseMenuPlugin {

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {
        if (IMUtils.canRecallMessage(message)) {
            // When the conversation's tag is 4 and the message's unread count is zero or less, the
            // entry is withheld even though recall is allowed.
            if (conversation.tag() == 4L && message.unReadCount() <= 0) {
                return null;
            } else {
                // Uses menu id 8, takes its position from sortIndexOf(8), and has no name key;
                // createHandler matches the same literal id.
                return new MenuObject(8,
                                      R.string.chat_menu_recall,
                                      null,
                                      new MenuIcon(R.string.icon_recover),
                                      false,
                                      sortIndexOf(8));
            }
        } else {
            return null;
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menuSpecification) {
        if (menuSpecification.id == 8) {
            return new ModularMenuRecallHandler();
        }
        return null;
    }
}
