/*
 * Adds the shared copy-link item to a message's long-press menu when the message's content type is
 * 102. It returns a MenuCopyLinkHandler for any item whose id is 22.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.menu.ChatMenusGenerator;
import com.alibaba.android.dingtalkim.menu.handler.MenuCopyLinkHandler;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 长按菜单，复制链接菜单
 * 
 */
@RegisterPlugin("im_chat_menu_copy_link")
public class CopyLinkMenuPlugin extends BaseMenuPlugin {
    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        // The message content is dereferenced without a null check, so the message must have
        // content here.
        if (102 == msg.messageContent().type()) {
            return ChatMenusGenerator.Menus.COPY_LINK;
        }

        return null;
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject item) {
        // The item is matched by id and not by identity. Each call creates a new handler.
        if (item.id == 22) {
            return new MenuCopyLinkHandler();
        }

        return null;
    }
}
