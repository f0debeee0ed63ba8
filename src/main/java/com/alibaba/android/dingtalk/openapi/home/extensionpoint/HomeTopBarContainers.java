/*
 * Config container for the im_home target that returns the top-bar plugins configured for it. Its
 * config starts as the merged config for TARGET_ID, or null without a config manager, and
 * setRawConfig replaces it before getTopBars reads it.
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

/**
 * IM Tab首页的TopBar配置容器
 */
@RegisterContainer(HomeTopBarContainers.TARGET_ID)
public class HomeTopBarContainers implements RawConfigHolder {
    /**
     * Serves as both the registration name and the merged-config key, so the two cannot drift
     * apart.
     */
    public static final String TARGET_ID = "im_home";

    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null
            ? null : ConfigManagerImpl.getInstance().getMergedConfig(TARGET_ID);

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = EpHomeTopBar.TARGET_ID)
    public List getTopBars() {
        // Slot key comes from EpHomeTopBar so plugin and container share one name.
        return SlotUtils.getPluginValues(rawConfig, EpHomeTopBar.TARGET_ID, this, "", EpHomeTopBar.class);
    }
}
