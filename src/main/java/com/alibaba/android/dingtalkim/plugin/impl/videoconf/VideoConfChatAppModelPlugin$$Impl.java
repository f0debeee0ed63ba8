/*
 * Supplies the plugin list for the video-conference chat app-model plugin from a raw
 * configuration. The holder receives a RawConfig through setRawConfig, and getPlugins reads its
 * "value" slot through SlotUtils as BaseAddAppPlugin instances, so setRawConfig has to run before
 * getPlugins can see any configuration.
 */
package com.alibaba.android.dingtalkim.plugin.impl.videoconf;

import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class VideoConfChatAppModelPlugin$$Impl extends VideoConfChatAppModelPlugin implements RawConfigHolder {

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    @Slot(value = "value", defaultValue = SlotDefaultValue.EMPTY, description = "")
    List<BaseAddAppPlugin> getPlugins() {
        // Overrides the base getPlugins, which returns null, so the parent's createAppModels
        // iterates these configured plugins instead.
        return SlotUtils.getPluginValues(rawConfig, "value", this, "", BaseAddAppPlugin.class);
    }
}
