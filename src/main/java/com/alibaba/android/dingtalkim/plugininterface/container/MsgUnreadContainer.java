/*
 * Finds the unread-count plugin for a message's conversation and caches it for that conversation.
 * getUnreadPlugin checks the message and its conversation, reuses the cached plugin while messages
 * come from the same conversation, and otherwise stores the new conversation on the inner
 * container before resolving the slot again. The inner container answers "matchChatType" from that
 * stored conversation. Because of this, the field must be set before unreadPlugin is called. The
 * result is always a ChatMsgUnreadPlugin: either the resolved plugin itself or a wrapper around
 * it.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugininterface.ChatMsgUnreadPlugin;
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
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpChatMsgUnread;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

public class MsgUnreadContainer {

    /**
     * Shared between getUnreadPlugin and the condition function, because its conversation field is
     * the one matchChatType reads.
     */
    private InnerContainer container = new InnerContainer();

    /**
     * Valid only for the conversation stored in container.conversation; it is replaced whenever a
     * different conversation is resolved.
     */
    private ChatMsgUnreadPlugin cachedPlugin = null;

    /**
     * Static inner class to initialize the Holder on demand.
     */
    static class Holder {
        static MsgUnreadContainer instance = new MsgUnreadContainer();
    }

    public static MsgUnreadContainer getInstance() {
        return Holder.instance;
    }

    private MsgUnreadContainer() {}

    /**
     * Example: messages A1, A2 from conversation A, then B1 from B. A1 resolves and caches. A2
     * returns the cached plugin. B1 stores B, resolves again and replaces the cache.
     */
    public ChatMsgUnreadPlugin getUnreadPlugin(Message message) {

        // A null message or an invalid conversation returns null, and the cache and stored
        // conversation stay as they were.
        if (message == null) {
            return null;
        }

        Conversation conversation = message.conversation();
        if (conversation == null || !conversation.isValid()) {
            return null;
        }

        // reuse the plugin resolved for the same conversation
        if (ConversationUtils.isSameConversation(conversation.conversationId(), container.conversation)
                && cachedPlugin != null) {
            return cachedPlugin;
        }

        // Set before resolving, so if the slot's conditions call matchChatType while resolving,
        // they test this message's conversation, not the previous one.
        container.conversation = conversation;
        EpChatMsgUnread epChatMsgUnread = container.unreadPlugin();
        // A resolved value that is not already a ChatMsgUnreadPlugin, including null, is wrapped,
        // so a non-null plugin is returned once the checks above pass.
        if (epChatMsgUnread instanceof ChatMsgUnreadPlugin) {
            cachedPlugin = (ChatMsgUnreadPlugin) epChatMsgUnread;
        } else {
            cachedPlugin = new ChatMsgUnreadPlugin(epChatMsgUnread);
        }

        return cachedPlugin;
    }

    @RegisterContainer("im_chat_msg_unread_container")
    static class InnerContainer implements ConditionFunctionCommander, RawConfigHolder {

        private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
                .getMergedConfig("im_chat_msg_unread_container");

        @Override
        public void setRawConfig(RawConfig rawConfig) {
            this.rawConfig = rawConfig;
        }

        @Override
        public RawConfig getRawConfig() {
            return rawConfig;
        }

        /**
         * Resolves a single EpChatMsgUnread from the slot each time it is called; caching is done
         * only by the outer class.
         */
        @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("im_chat_msg_unread"), description = "")
        public EpChatMsgUnread unreadPlugin() {
            return SlotUtils.getPluginValue(rawConfig, "im_chat_msg_unread", this, "",
                    EpChatMsgUnread.class, false);
        }

        /**
         * Written by getUnreadPlugin just before each resolution; it is null until the first valid
         * message arrives.
         */
        Conversation conversation;

        /**
         * Routes "matchChatType" to the local check with parameter 0 as the group type; every
         * other code goes to the framework-wide commander, which may throw
         * ConditionFunctionNotFoundException.
         */
        @Override
        public boolean evaluate(String functionCode, String[] parameters) throws ConditionFunctionNotFoundException {
            if ("matchChatType".equals(functionCode)) {
                return matchesChatType(ArrayUtils.getStringAt(parameters, 0));
            }
            return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(functionCode, parameters);
        }

        /**
         * Tests against the conversation last stored by getUnreadPlugin, so its answer depends on
         * the order of calls.
         */
        @ConditionFunction("matchChatType")
        public boolean matchesChatType(String groupType) {
            return LegoPluginCompat.matchesGroupType(groupType, conversation);
        }
    }
}
