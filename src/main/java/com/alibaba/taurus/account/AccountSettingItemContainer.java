/*
 * Framework container named "account_setting_container" that holds a raw config and exposes,
 * through the "account_setting_items" slot, the plugin values of type EpAccountSettingItem found
 * in that config. The config is loaded once at construction and can be replaced through
 * setRawConfig.
 */
package com.alibaba.taurus.account;

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpAccountSettingItem;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("account_setting_container")
public class AccountSettingItemContainer implements RawConfigHolder {
    public static final String containerName = "account_setting_container";
    public static final String settingItemsName = "account_setting_items";
    private RawConfig rawConfig = null;

    public AccountSettingItemContainer() {

        // With no ConfigManagerImpl instance the config stays null until setRawConfig supplies
        // one.
        if(ConfigManagerImpl.getInstance() == null) {
            rawConfig = null;
        }else {
            rawConfig = ConfigManagerImpl.getInstance().getMergedConfig(containerName);
        }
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
     * Reads from the current rawConfig on each call, so the result follows any replacement made
     * through setRawConfig.
     */
    @Slot(value = settingItemsName, description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List getAccountSettingItems() {
        return SlotUtils.getPluginValues(rawConfig, settingItemsName, this, "", EpAccountSettingItem.class);
    }
}
