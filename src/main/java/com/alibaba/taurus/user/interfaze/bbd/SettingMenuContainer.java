/*
 * Registers a "setting" container with the plugin framework and exposes its "setting_items" slot.
 * The container starts with the merged "setting" configuration, which setRawConfig can replace.
 * getSettingItems resolves slot values from whichever config the container holds at the time of
 * the call.
 */
package com.alibaba.taurus.user.interfaze.bbd;

import com.alibaba.android.dingtalk.openapi.user.extensionpoint.EpSettingMenu;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer(value = "setting")
public class SettingMenuContainer implements RawConfigHolder {

    /**
     * This is null if ConfigManagerImpl has no instance when the container is constructed;
     * setRawConfig can supply the config later.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null? null: ConfigManagerImpl.getInstance().getMergedConfig("setting");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(
            value = "setting_items",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY
    )
    public List getSettingItems() {
        // Plugin values for the slot are requested as EpSettingMenu and read from the current
        // rawConfig, so a replacement made through setRawConfig affects later calls.
        return SlotUtils.getPluginValues(rawConfig, "setting_items", SettingMenuContainer.this, "", EpSettingMenu.class);
    }

}
