package com.alibaba.android.dingtalkim.menu;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.menu.plugin.BaseMenuPlugin;
import com.alibaba.android.dingtalkim.models.SubConversationConfig;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessor;
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the long-press menu of a chat message from the menu plugins registered for its
 * conversation (ChatMenuPluginContainer), and holds the built-in menu entries. The ids of the
 * built-in entries are the MessageActionEventType values of their actions, which the plugins'
 * createHandler methods compare against.
 */
public class ChatMenusGenerator {

    public static final class Menus {
        public static final MenuObject COPY = menu(1, R.string.chat_menu_copy, R.string.icon_copy);
        public static final MenuObject DELETE = menu(2, R.string.chat_menu_delete, R.string.icon_delete);
        public static final MenuObject FORWARD = menu(3, R.string.chat_menu_forward, 0);
        public static final MenuObject RESEND = menu(4, R.string.chat_menu_resend, 0);
        public static final MenuObject DING = menu(5, 0, R.string.icon_ding_fill);
        /** The same action as DING, shown when the Ding tab V2 is on. */
        public static final MenuObject DING_V2 = menu(5, 0, R.string.icon_ding_lightning_fill);
        public static final MenuObject MORE = menu(6, R.string.more, R.string.icon_more);
        public static final MenuObject RECALL = menu(8, R.string.chat_menu_recall, 0);
        public static final MenuObject REPLY = menu(17, 0, R.string.icon_replymessage);
        public static final MenuObject COPY_LINK = menu(22, R.string.dt_im_copy_link, 0);
        public static final MenuObject SINGLE_TASK = menu(48, 0, 0);
        public static final MenuObject SINGLE_INVITATION = menu(49, 0, 0);
        public static final MenuObject QUOTE = menu(50, R.string.dt_im_message_quote, 0);
        public static final MenuObject MULTI_SELECT = menu(51, R.string.dt_im_trans_to_multiple_menu_multi_select, R.string.icon_multiset);
        public static final MenuObject OPTIONAL_ACTION = menu(52, 0, 0);
        public static final MenuObject MENU_DETAIL = menu(53, R.string.details_msg, R.string.icon_details);
        public static final MenuObject MENU_RETRACT = menu(54, 0, 0);
        public static final MenuObject MENU_KEPT_FIRST = menu(55, 0, 0);
        public static final MenuObject MENU_KEPT_SECOND = menu(56, 0, 0);
        /** Entries that message processors take out of their messages' menus. */
        public static final MenuObject UNSENT_HIDDEN_MENU = menu(57, 0, 0);
        public static final MenuObject UNSENT_HIDDEN_ID_MENU = menu(58, 0, 0);
        public static final MenuObject FILE_UPDATE_HIDDEN_MENU = menu(59, 0, 0);
        public static final MenuObject CALL_HIDDEN_ACTION = menu(60, 0, 0);
        /** Expands the emotion row of the menu; ChatMenuV2 handles its type, 35. */
        public static final MenuObject EMOTION_EXPAND_MENU = typed(61, 35, R.string.icon_more);
        /** Collapses the emotion row again (type 36). */
        public static final MenuObject EMOTION_COLLAPSE_MENU = typed(62, 36, R.string.icon_more);
        /** The more-emotion entry while all emotions are shown: it collapses them. */
        public static final MenuObject MORE_EMOTION_SHOWN = EMOTION_COLLAPSE_MENU;
        /** The more-emotion entry while the emotions are hidden: it expands them. */
        public static final MenuObject MORE_EMOTION_HIDDEN = EMOTION_EXPAND_MENU;

        private Menus() {
        }
    }

    /**
     * The menus of one message, in plugin order, without repeats, then as the message's processor
     * filters them (ChatMessageProcessor.filterMenus). Only ids in menuContext.menuIds
     * are kept when it names any; REPLY is dropped where the sub-conversation disables replies.
     * The list is never null and may be changed by the caller.
     */
    public static List<MenuObject> generate(Activity activity, Conversation conversation, Message message,
                                            ChatMsgMenuContext menuContext, SubConversationConfig subConversationConfig) {
        List<MenuObject> menus = new ArrayList<>();
        if (conversation == null || message == null) {
            return menus;
        }
        List<BaseMenuPlugin> plugins = ChatMenuPluginContainer.buildChatMenuPlugins(conversation);
        ChatMenuHandlerFactory.remember(conversation, plugins);
        for (BaseMenuPlugin plugin : plugins) {
            List<MenuObject> list = plugin.buildMenuList(menuContext, activity, conversation, message);
            if (list != null) {
                for (MenuObject menu : list) {
                    add(menus, menu);
                }
            }
            add(menus, plugin.buildMenuWithContext(menuContext, activity, conversation, message));
        }
        ChatMessageProcessor processor = ChatMessageProcessorManager.getInstance().findProcessor(message);
        menus = processor != null ? processor.filterMenus(message, menus) : menus;
        Iterator<MenuObject> iterator = menus.iterator();
        while (iterator.hasNext()) {
            MenuObject menu = iterator.next();
            if ((menuContext != null && menuContext.menuIds != null && !menuContext.menuIds.isEmpty()
                    && !menuContext.menuIds.contains(menu.id))
                    || (menu.id == Menus.REPLY.id && subConversationConfig != null && !subConversationConfig.isReplyEnabled())) {
                iterator.remove();
            }
        }
        return menus;
    }

    private static void add(List<MenuObject> menus, MenuObject menu) {
        if (menu != null && !menus.contains(menu)) {
            menus.add(menu);
        }
    }

    /** A built-in entry whose type is its id, so menuContext.menuTypes can select it. */
    private static MenuObject menu(int id, int titleResId, int iconFontResId) {
        return entry(id, id, titleResId, iconFontResId);
    }

    private static MenuObject typed(int id, int type, int iconFontResId) {
        return entry(id, type, 0, iconFontResId);
    }

    private static MenuObject entry(int id, int type, int titleResId, int iconFontResId) {
        MenuObject menu = new MenuObject(id, titleResId, null, null, true, type);
        menu.icon = iconFontResId;
        return menu;
    }
}
