package com.alibaba.android.dingtalkim.menu;

import android.content.Context;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.menu.plugin.BaseMenuPlugin;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Finds what a tapped menu item does: the first menu plugin of the conversation whose
 * createHandler answers for the item. The plugins that last built a conversation's menu are used,
 * so that items of extension plugins, whose ids are handed out as they are built, still match.
 */
public class ChatMenuHandlerFactory {
    private static String lastConversationId;
    private static List<BaseMenuPlugin> lastPlugins;

    private final List<BaseMenuPlugin> plugins;

    private ChatMenuHandlerFactory(List<BaseMenuPlugin> plugins) {
        this.plugins = plugins;
    }

    public static ChatMenuHandlerFactory create(Context context, Conversation conversation) {
        synchronized (ChatMenuHandlerFactory.class) {
            if (conversation != null && lastPlugins != null
                    && conversation.conversationId() != null && conversation.conversationId().equals(lastConversationId)) {
                return new ChatMenuHandlerFactory(lastPlugins);
            }
        }
        return new ChatMenuHandlerFactory(ChatMenuPluginContainer.buildChatMenuPlugins(conversation));
    }

    /** Called by ChatMenusGenerator with the plugins that built the menu just shown. */
    static synchronized void remember(Conversation conversation, List<BaseMenuPlugin> plugins) {
        lastConversationId = conversation == null ? null : conversation.conversationId();
        lastPlugins = plugins;
    }

    /** The handler of item, or null when no plugin answers for it. */
    public ChatMenuHandler getHandler(MenuObject item) {
        if (item == null || plugins == null) {
            return null;
        }
        for (BaseMenuPlugin plugin : plugins) {
            ChatMenuHandler handler = plugin.createHandler(item);
            if (handler != null) {
                return handler;
            }
        }
        return null;
    }
}
