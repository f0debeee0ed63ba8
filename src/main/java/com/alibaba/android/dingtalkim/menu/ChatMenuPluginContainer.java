/*
 * Builds the ordered list of chat-message menu plugins for one conversation. A Container bound to
 * that conversation reads the merged "im_message" config through two slots: one menu-list plugin
 * whose menus come first, then the long-press menus. Each list is sorted with EpChatMsgMenu.sort,
 * and entries that are not already BaseMenuPlugin instances are wrapped in one. While the slots
 * are resolved, the Container answers the "matchChatType" and "isBurnChat" conditions for its own
 * conversation and passes every other condition to the framework's global commander.
 */
package com.alibaba.android.dingtalkim.menu;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.plugin.BaseMenuPlugin;
import com.alibaba.android.dingtalkim.plugininterface.LegoPluginCompat;
import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunction;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.dingtalk.dingtalkframework.impl.utils.ArrayUtils;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgMenu;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the chat message menu plugins registered for a conversation.
 */
public class ChatMenuPluginContainer {
    /**
     * A new Container is created per call, so the conditions it answers always refer to the
     * conversation passed here.
     */
    public static List<BaseMenuPlugin> buildChatMenuPlugins(Conversation conversation) {
        Container container = new Container(conversation);
        // getChatMenuListItems returns null when no menu-list plugin is configured, which is why
        // the result is null-checked below.
        List<EpChatMsgMenu> epChatMsgMenus = EpChatMsgMenu.sort(container.getChatMenuListItems());
        List<BaseMenuPlugin> basePlugins = new ArrayList<BaseMenuPlugin>();
        if (epChatMsgMenus != null) {
            for (EpChatMsgMenu epChatMsgMenu : epChatMsgMenus) {
                // Entries that already are BaseMenuPlugin are added as they are; others are
                // wrapped so the caller gets one uniform type.
                if (epChatMsgMenu instanceof BaseMenuPlugin) {
                    basePlugins.add((BaseMenuPlugin) epChatMsgMenu);
                } else {
                    basePlugins.add(new BaseMenuPlugin(epChatMsgMenu));
                }
            }
        }
        // Long-press menus are appended after the menu-list items, so with one item in each slot
        // the result is [menu-list item, long-press item]; sorting only reorders within each
        // group.
        List<EpChatMsgMenu> longPressMenus = EpChatMsgMenu.sort(container.getLongPressMenus());
        if (longPressMenus != null && !longPressMenus.isEmpty()) {
            for (EpChatMsgMenu epChatMsgMenu : longPressMenus) {
                if (epChatMsgMenu instanceof BaseMenuPlugin) {
                    basePlugins.add((BaseMenuPlugin) epChatMsgMenu);
                } else {
                    basePlugins.add(new BaseMenuPlugin(epChatMsgMenu));
                }
            }
        }
        return basePlugins;
    }

    /**
     * Registered under the same key that the config below is merged from.
     */
    @RegisterContainer(value = "im_message")
    static class Container implements ConditionFunctionCommander, RawConfigHolder {

        @Override
        public void setRawConfig(RawConfig rawConfig) {
            this.rawConfig = rawConfig;
        }

        @Override
        public RawConfig getRawConfig() {
            return this.rawConfig;
        }

        /**
         * Initialised before the constructor body runs; stays null when the config manager has no
         * instance, and setRawConfig can replace it afterwards.
         */
        private RawConfig rawConfig
            = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("im_message");

        @Slot(value = "im_chat_menu_slot_list", defaultValue = SlotDefaultValue.EMPTY, description = "")
        IMChatMenuListPlugin getChatMenuListPlugin() {
            // Resolves at most one IMChatMenuListPlugin from the slot, evaluating any slot
            // conditions through this container.
            return SlotUtils.getPluginValue(rawConfig,
                "im_chat_menu_slot_list",
                this,
                "im_chat_menu_list",
                IMChatMenuListPlugin.class,
                false);
        }

        @Slot(value = "im_message_long_press", defaultValue = SlotDefaultValue.EMPTY, description = "")
        List getLongPressMenus() {
            // The raw List is filled with EpChatMsgMenu values, as requested by the class
            // argument, and is then sorted as EpChatMsgMenu in buildChatMenuPlugins.
            return SlotUtils.getPluginValues(rawConfig,
                "im_message_long_press",
                this,
                "",
                EpChatMsgMenu.class);
        }

        @Override
        public boolean evaluate(String condition, String[] args) throws ConditionFunctionNotFoundException {
            // The first argument is the chat type to compare against this container's
            // conversation.
            if ("matchChatType".equals(condition)) {
                String arg0 = ArrayUtils.getStringAt(args, 0);
                return matchChatType(arg0);
            }
            if ("isBurnChat".equals(condition)) {
                return isBurnChat();
            }
            // Any condition name not handled here is delegated, and that commander may throw
            // ConditionFunctionNotFoundException.
            return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(condition, args);
        }

        private Conversation conversation;

        public Container(Conversation conversation) {
            this.conversation = conversation;
        }

        @ConditionFunction("matchChatType")
        public boolean matchChatType(String conv) {
            return LegoPluginCompat.matchesGroupType(conv, conversation);
        }

        @ConditionFunction("isBurnChat")
        public boolean isBurnChat() {
            return ConversationUtils.isBurnChat(conversation);
        }

        /**
         * Returns null rather than an empty list when the slot yields no plugin.
         */
        List<EpChatMsgMenu> getChatMenuListItems() {
            IMChatMenuListPlugin menuListPlugin = getChatMenuListPlugin();
            if (menuListPlugin != null) {
                return menuListPlugin.getChatMsgMenus();
            }
            return null;
        }
    }
}
