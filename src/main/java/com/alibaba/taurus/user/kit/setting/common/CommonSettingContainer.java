/*
 * A settings container registered as common_setting_container that exposes its setting item groups
 * through a slot. It holds a RawConfig, initially the merged config for its own key, which
 * setRawConfig may replace. getGroups hands that config to SlotUtils to collect SettingItemGroup
 * values.
 */
package com.alibaba.taurus.user.kit.setting.common;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.user.interfaze.setting.SettingItemGroup;
import com.alibaba.taurus.user.kit.setting.SettingItemGroupContainer;

import java.util.List;

@RegisterContainer("common_setting_container")
public class CommonSettingContainer implements RawConfigHolder, SettingItemGroupContainer {

    /**
     * Null when no ConfigManagerImpl instance exists at construction. The key passed here repeats
     * the container's registration name.
     */
    private RawConfig rawConfig = null == ConfigManagerImpl.getInstance() ? null : ConfigManagerImpl.getInstance().getMergedConfig("common_setting_container");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "common_setting_get_item_groups")
    public List<SettingItemGroup> getGroups() {
        // The slot key repeats the @Slot value. The plugin kind setting_item_group and the class
        // passed here choose which values come back.
        return SlotUtils.getPluginValues(rawConfig, "common_setting_get_item_groups", this, "setting_item_group", SettingItemGroup.class);
    }

}
