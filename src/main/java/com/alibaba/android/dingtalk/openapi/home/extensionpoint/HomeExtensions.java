/*
 * Config container registered as dingtalk_home_extensions that returns the home menu plugins
 * listed in its config. The config is read once at construction and can be replaced later through
 * setRawConfig, and getHomeMenus always reads the current one.
 */
package com.alibaba.android.dingtalk.openapi.home.extensionpoint;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("dingtalk_home_extensions")
public class HomeExtensions implements RawConfigHolder {
    /**
     * Stays null when no config manager instance exists at construction.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null
            ? null : ConfigManagerImpl.getInstance().getMergedConfig("dingtalk_home_extensions");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, value = "home_menus", description = "首页顶部菜单，包括加号更多中的菜单")
    public List getHomeMenus() {
        // Reads the home_menus slot and keeps only EpHomeMenu plugins.
        return SlotUtils.getPluginValues(rawConfig, "home_menus", this, "", EpHomeMenu.class);
    }
}
