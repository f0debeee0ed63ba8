package com.alibaba.android.dingtalkim.setting.plugin;

import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

/**
 * Reads the group's menu plugins from the raw config's "value" slot.
 */
public class ConversationSettingMenuListPlugin$$Impl extends ConversationSettingMenuListPlugin implements RawConfigHolder {

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "value")
    @Override
    public List<IMConversationSettingMenuPlugin> getMenuPlugins() {
        return SlotUtils.getPluginValues(rawConfig, "value", this, "", IMConversationSettingMenuPlugin.class);
    }
}
