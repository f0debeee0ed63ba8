/*
 * Resolves the nickname and tag plugins for a chat message's sender, one container per message
 * host. It also answers the "matchChatType" condition by checking the group type against the
 * host's conversation. Any other condition code goes to the framework-wide condition commander.
 * Slot lookups receive this object, which is both the config holder and a
 * ConditionFunctionCommander.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.android.dingtalkim.plugininterface.IMsgUserNickPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMsgUserTagPlugin;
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

@RegisterContainer("im_chat_user_msg_container")
public class MessageContainer implements ConditionFunctionCommander, RawConfigHolder {

    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
            .getMergedConfig("im_chat_user_msg_container");

    /**
     * Supplies the conversation for matchChatType; it is set only in the constructor and may be
     * null.
     */
    private IChatMsgHost host;

    public MessageContainer(IChatMsgHost host) {
        this.host = host;
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * With no host there is no conversation to test, so the condition is reported false instead of
     * failing.
     */
    @ConditionFunction("matchChatType")
    public boolean matchesChatType(String groupType) {

        if (host == null) {
            return false;
        }

        return LegoPluginCompat.matchesGroupType(groupType, host.getConversation2());
    }

    /**
     * Each plugin getter resolves a single plugin from its slot on every call; nothing is cached
     * per host.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("im_chat_msg_user_nick"), description = "")
    public IMsgUserNickPlugin userNickPlugin() {
        return SlotUtils.getPluginValue(rawConfig, "im_chat_msg_user_nick", this, "",
                IMsgUserNickPlugin.class, false);
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = ("im_chat_msg_user_tag"), description = "")
    public IMsgUserTagPlugin userTagPlugin() {
        return SlotUtils.getPluginValue(rawConfig, "im_chat_msg_user_tag", this, "",
                IMsgUserTagPlugin.class, false);
    }

    /**
     * Handles "matchChatType" here because it needs this instance's host, taking the group type
     * from parameter index 0 through ArrayUtils.getStringAt.
     */
    @Override
    public boolean evaluate(String functionCode, String[] parameters) throws ConditionFunctionNotFoundException {
        if ("matchChatType".equals(functionCode)) {
            return matchesChatType(ArrayUtils.getStringAt(parameters, 0));
        }
        // Any other code is delegated to the global commander, which may throw
        // ConditionFunctionNotFoundException up to the caller.
        return DingTalkFramework.getInstance().getConditionFunctionCommander().evaluate(functionCode, parameters);
    }
}
