/*
 * Builds the to-do entry, id 60, of the chat message menu from an external ChatMsgMenu found by
 * findExternalMenu, and forwards clicks to the plugin's menuHandler. The entry is offered only
 * when that external menu exists and reports itself available for the message.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.base.plugin.ChatMsgMenu;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

/**
 * 待办菜单
 */
@RegisterPlugin(value = "im_chat_menu_message_todo_gb", description = "政务钉代办菜单")
public class TodoMenuPlugin extends ExternalMenuPlugin {
    /** 待办菜单ID */
    public static final int MENU_ID_TODO = 60;

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        ChatMsgMenu todoMenu = findExternalMenu(MENU_ID_TODO);
        if (todoMenu == null || !todoMenu.isAvailable(msg)) {
            return null;
        }
        // The title resource id and its text both come from the external menu, while the icon is
        // built from that menu's sortOrder field.
        return new MenuObject(MENU_ID_TODO, todoMenu.titleResId,
                DinggovAppContext.getApplication().getString(todoMenu.titleResId), new MenuIcon(todoMenu.sortOrder), false,
                sortIndexOf(MENU_ID_TODO));

    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menu) {
        if (menu.id != MENU_ID_TODO) {
            return null;
        }
        // Only id 60 gets a handler. The lambda passes every argument through, but handleMenuClick
        // uses only the message.
        return (context, conversation, msg, sceneType, menuContext, menuObject) -> handleMenuClick(context, conversation, msg, sceneType, menuContext, menuObject);
    }

    private void handleMenuClick(Context context, Conversation conversation, Message msg, long sceneType, ChatMsgMenuContext menuContext, MenuObject object) {
        // With a null menuHandler the click does nothing.
        if (menuHandler != null) {
            menuHandler.onMenuClick(msg);
        }
    }
}
