/*
 * Registers the conversation settings container and resolves several lists of settings plugins,
 * each from its own slot. The feature entries are typed as IMConversationSettingFucPlugin. Three
 * menu lists are typed as IMConversationSettingMenuListPlugin: one for single chats, one for group
 * chats, and a second group-chat slot. All four share one raw config, which is read at
 * construction and can be replaced through setRawConfig.
 */
package com.alibaba.android.dingtalkim.plugininterface.container;

import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin;
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuListPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("im_conversationSetting_container")
public class ConversationSettingContainer implements RawConfigHolder {

    /**
     * Starts as null if ConfigManagerImpl has no instance when this object is created.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance()
            .getMergedConfig("im_conversationSetting_container");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * Returns all feature plugins bound to the slot, resolved again on each call.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_conversationSettingFunc_slot", description = "")
    public List conversationSettingFuncs() {
        return SlotUtils.getPluginValues(rawConfig, "im_conversationSettingFunc_slot", this, "", IMConversationSettingFucPlugin.class);
    }

    /**
     * Single-chat and group-chat menus use the same plugin type, so only the slot name decides
     * which list a caller gets.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_conversationSettingSingleChatMenu_slot", description = "")
    public List singleChatMenus() {
        return SlotUtils.getPluginValues(rawConfig, "im_conversationSettingSingleChatMenu_slot", this, "", IMConversationSettingMenuListPlugin.class);
    }

    /**
     * Uses the original group-chat slot; groupChatMenusV2 reads a separate slot of the same type,
     * and the two lists are not merged here.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_conversationSettingGroupChatMenu_slot", description = "")
    public List groupChatMenus() {
        return SlotUtils.getPluginValues(rawConfig, "im_conversationSettingGroupChatMenu_slot", this, "", IMConversationSettingMenuListPlugin
                .class);
    }

    /**
     * Resolves independently of groupChatMenus, so a plugin appears here only if it is bound to
     * the v2 slot name.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "im_conversationSettingGroupChatMenu_slot_v2", description = "")
    public List groupChatMenusV2() {
        return SlotUtils.getPluginValues(rawConfig, "im_conversationSettingGroupChatMenu_slot_v2", this, "", IMConversationSettingMenuListPlugin
                .class);
    }
}
