/*
 * Decides whether a message's long-press menu offers the "more" item, and returns MenuMoreHandler
 * for item id 6. Two inclusion rules are checked before any exclusion. Next comes a list of
 * excluded conversation tags and content types. Last, the message must be supported or sit in a
 * multi-selectable conversation, and must be neither combined nor menu restricted.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.chat.combine.message.CombinedMsgUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuMoreHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 长按菜单，更多
 * 
 */
@RegisterPlugin("im_chat_menu_more")
public class MoreMenuPlugin extends BaseMenuPlugin {
    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        // This check comes first, so such a message gets the item even in a conversation or with a
        // type that is excluded below.
        if (MessageUtils.isAlwaysMultiSelectable(msg)) {
            return ChatMenusGenerator.Menus.MORE;
        } else if (conversation.tag() == 7L &&
                (msg.messageContent().type() == 301 || msg.messageContent().type() == 300)) {
            return ChatMenusGenerator.Menus.MORE;
        } else {
            // The message content is dereferenced here, so messages must have content unless the
            // first check already returned.
            if (conversation.tag() == 4L
                    || conversation.tag() == 7L
                    || conversation.tag() == 10L
                    || msg.messageContent().type() == 201
                    || msg.messageContent().type() == 101
                    || msg.messageContent().type() == 2700
                    || msg.messageContent().type() == 2702
                    || MessageUtils.isMultiSelectExcluded(msg)) {
                return null;
            }
            // An unsupported message is still allowed when the conversation is multi-selectable.
            // Combined and menu-restricted messages are always dropped at this point.
            if ((!isMessageSupported(conversation, msg) && !ConversationUtils.isMultiSelectable(conversation))
                    || CombinedMsgUtils.isCombined(msg)
                    || MessageUtils.isMenuRestricted(msg)) {
                return null;
            }
            return ChatMenusGenerator.Menus.MORE;
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject item) {
        // The item is matched by id, and a new handler is created on each call.
        if (item.id == 6) {
            return new MenuMoreHandler();
        }

        return null;
    }
}
