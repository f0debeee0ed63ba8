/*
 * Offers the shared forward item when MessageUtils reports the message as forwardable. It also
 * offers it for the sender's own unsent messages when the IMGrayUtil switch allows. For item id 3
 * it returns MenuForwardHandler.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.imtools.MessageUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuForwardHandler;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 长按菜单，转发消息
 * 
 */
@RegisterPlugin("im_chat_menu_forward")
public class ForwardMenuPlugin extends BaseMenuPlugin {
    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        if (MessageUtils.canForward(msg) || isPendingForwardable(msg)) {
            return ChatMenusGenerator.Menus.FORWARD;
        } else {
            return null;
        }
    }

    /**
     * This accepts both OFFLINE and SENDING self-sent messages, so it is wider than the delete
     * plugin's fallback, which accepts only OFFLINE. With the switch off, the result is always
     * false.
     */
    private boolean isPendingForwardable(Message msg) {
        if (IMGrayUtil.isMsgSendingOrFailAllowForwardEnabled()
                && MessageUtils.isSelfSent(msg)
                && (Message.MessageStatus.OFFLINE == msg.status()
                || Message.MessageStatus.SENDING == msg.status())) {
            return true;
        }
        return false;
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject item) {
        // The item is matched by id, and a new handler is created on each call.
        if (item.id == 3) {
            return new MenuForwardHandler();
        }

        return null;
    }
}
