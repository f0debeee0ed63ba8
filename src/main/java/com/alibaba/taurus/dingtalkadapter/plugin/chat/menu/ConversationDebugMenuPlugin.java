/*
 * Adds a debug entry to the chat message menu that appears only when DinggovAppContext reports a
 * debug build. buildMenu returns one shared MenuObject or null. createHandler matches a menu by
 * its id and returns a handler that opens MessageDebugActivity, passing the current conversation
 * as the "conversation" extra.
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

/**
 * 会话debug菜单
 */
@RegisterPlugin(
        value = "im_chat_menu_conv_debug",
        description = "政务钉会话debug菜单"
)
public class ConversationDebugMenuPlugin extends BaseMenuPlugin {

    private static final String LOG_TAG = "ConversationDebugMenuPlugin";
    private static final int MENU_ID = 0xbe;
    private static final String TAG_NAME = "ConversationDebugMenuPlugin";
    /**
     * Built once and shared by every call; createHandler compares against its id, so the menu and
     * the handler stay tied together through this one object.
     */
    private static final MenuObject MENU_OBJECT = new MenuObject(MENU_ID,
                                                                 R.string.im_debug_menu_conv_object,
                                                                 TAG_NAME,
                                                                 new MenuIcon(R.string.icon_setting),
                                                                 false,
                                                                 300);

    @Override
    public MenuObject buildMenu(Activity activity, Conversation conversation, Message message) {

        // Outside debug mode null is returned, so the entry is not offered at all; the
        // conversation and message are not inspected.
        if (DinggovAppContext.isDebug()) {
            return MENU_OBJECT;
        } else {
            return null;
        }
    }

    @Override
    public ChatMenuHandler createHandler(MenuObject menuSpecification) {
        // Any other id gets null, so this plugin supplies a handler only for the entry it built.
        if (menuSpecification.id == MENU_OBJECT.id) {
            return new ChatMenuHandler() {
                @Override
                public void handle(Context context, Conversation conversation, Message message, long l, ChatMsgMenuContext chatMsgMenuContext, MenuObject menuObject) {
                    Intent intent = new Intent(context, MessageDebugActivity.class);
                    // Only the conversation is forwarded; the message argument of handle is not
                    // used.
                    intent.putExtra("conversation", conversation);
                    context.startActivity(intent);
                }
            };
        }
        return null;
    }
}
