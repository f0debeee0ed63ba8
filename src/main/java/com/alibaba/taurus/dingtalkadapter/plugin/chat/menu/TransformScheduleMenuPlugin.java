/*
 * Builds the turn-into-schedule entry, id 70, of the chat message menu from an external
 * ChatMsgMenu found by findExternalMenu, and forwards each click to the plugin's menuHandler. The
 * entry appears only when that external menu exists and reports itself available for the message.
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
 * 转日程菜单
 */
@RegisterPlugin(value = "im_chat_menu_message_to_schedule", description = "政务钉钉消息转日程")
public class TransformScheduleMenuPlugin extends ExternalMenuPlugin {
    /** 转日程菜单ID */
    public static final int MENU_ID_TRANSFORM_SCHEDULE = 70;

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message msg) {
        ChatMsgMenu transformScheduleMenu = findExternalMenu(MENU_ID_TRANSFORM_SCHEDULE);
        if (transformScheduleMenu == null || !transformScheduleMenu.isAvailable(msg)) {
            return null;
        }
        // The title id and text come from the external menu's titleResId, the icon comes from its
        // sortOrder field, and the sort index is looked up for id 70.
        return new MenuObject(MENU_ID_TRANSFORM_SCHEDULE, transformScheduleMenu.titleResId,
                DinggovAppContext.getApplication().getString(transformScheduleMenu.titleResId), new MenuIcon(transformScheduleMenu.sortOrder), false,
                sortIndexOf(MENU_ID_TRANSFORM_SCHEDULE));

    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menu) {
        if (menu.id != MENU_ID_TRANSFORM_SCHEDULE) {
            return null;
        }
        // Menu objects with any id other than 70 get no handler.
        return (context, conversation, msg, sceneType, menuContext, menuObject) -> handleMenuClick(context, conversation, msg, sceneType, menuContext, menuObject);
    }

    private void handleMenuClick(Context context, Conversation conversation, Message msg, long sceneType, ChatMsgMenuContext menuContext, MenuObject object) {
        // Only the message is forwarded to onMenuClick; the context, conversation, scene type and
        // menu context are not used.
        menuHandler.onMenuClick(msg);
    }
}
