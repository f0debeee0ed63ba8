/*
 * Decides whether a message's long-press menu offers delete, and returns MenuDeleteHandler for
 * item id 2. Conversations tagged 4 follow their own rule and return early. All other
 * conversations pass through a set of alternatives. If none of them match, a last check lets
 * self-sent OFFLINE messages be deleted when the IMGrayUtil switch allows it.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuDeleteHandler;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.conversation.entrance.EntranceTools;

/**
 * 长按菜单，删除消息
 *
 */
@RegisterPlugin("im_chat_menu_delete")
public class DeleteMenuPlugin extends BaseMenuPlugin {
    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {

        // This branch returns in every case, so no later rule applies here. For example, a
        // self-sent OFFLINE message in such a conversation gets no delete even with the switch on.
        if (conversation.tag() == 4L) {
            // The statuses are compared by their typeValue, and only SENT qualifies.
            if (msg.status().typeValue() == Message.MessageStatus.SENT.typeValue()) {
                return ChatMenusGenerator.Menus.DELETE;
            }
            return null;
        }

        // Any single condition offers delete. A message offers it by itself only when it is
        // supported and neither menu nor delete restricted.
        if (conversation.tag() == 16L
                || ConversationUtils.isDeletableConversation(conversation)
                || conversation.tag() == 7L
                || msg.messageContent().type() == 201
                || msg.messageContent().type() == 101
                || (isMessageSupported(conversation, msg) && !MessageUtils.isMenuRestricted(msg)
                && !MessageUtils.isDeleteRestricted(msg))
                || isEntranceDeletable(conversation)) {
            return ChatMenusGenerator.Menus.DELETE;
        } else {
            // This check is reached only when none of the conditions above matched.
            if (IMGrayUtil.isMsgSendingOrFailAllowForwardEnabled()
                    && MessageUtils.isSelfSent(msg) && Message.MessageStatus.OFFLINE == msg.status()) {
                return ChatMenusGenerator.Menus.DELETE;
            }
        }

        return null;
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject item) {
        if (item.id == 2) {
            return new MenuDeleteHandler();
        }

        return null;
    }

    /**
     * All three checks must hold. Because && short-circuits, the peer and manageability checks are
     * skipped when the switch is off.
     */
    private boolean isEntranceDeletable(Conversation conversation) {
        return IMGrayUtil.isEntranceGroupSettingEnabled() && EntranceTools.hasOtherPeer(conversation)
                && ConversationUtils.isEntranceManageable(conversation);
    }
}
