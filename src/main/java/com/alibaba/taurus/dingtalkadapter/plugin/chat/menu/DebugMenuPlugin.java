/*
 * Adds a debug entry to the chat message menu that appears only in debug builds and opens
 * MessageDebugActivity for the selected message. buildMenu returns a single shared MenuObject or
 * null. createHandler returns a handler only when the given menu's id matches that object, and the
 * handler passes the message itself as the "message" extra.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.android.dingtalkim.views.menu.MenuIcon;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.im.MessageDebugActivity;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

@RegisterPlugin(
        value = "im_chat_menu_debug_gb",
        description = "政务钉debug菜单"
)
public class DebugMenuPlugin extends BaseMenuPlugin {

    private static final String LOG_TAG = "ChatDebugMessageMenuPluginImpl";
    private static final String MENU_NAME = "DEBUG_MENU_NAME";
    private static final int MENU_ID = 0x5a;

    /**
     * Shared by all calls; its id links buildMenu's result to the check in createHandler.
     */
    private static final MenuObject MENU_OBJECT = new MenuObject(MENU_ID,
                                                                 R.string.im_debug_menu_message_object,
                                                                 MENU_NAME,
                                                                 new MenuIcon(R.string.icon_setting),
                                                                 false,
                                                                 300);

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {

        // The message and conversation are not inspected; only the debug flag decides.
        if (DinggovAppContext.isDebug()) {
            return MENU_OBJECT;
        } else {
            return null;
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menuSpecification) {
        // A different id returns null, so no handler is supplied for entries this plugin did not
        // build.
        if (menuSpecification.id == MENU_OBJECT.id) {
            return new ChatMenuHandler() {
                @Override
                public void handle(Context context, Conversation conversation, Message message, long l, ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
                    Intent intent = new Intent(context, MessageDebugActivity.class);
                    // Unlike the conversation debug menu, this sends the message rather than the
                    // conversation.
                    intent.putExtra("message", message);
                    context.startActivity(intent);
                }
            };
        }
        return null;
    }

}
