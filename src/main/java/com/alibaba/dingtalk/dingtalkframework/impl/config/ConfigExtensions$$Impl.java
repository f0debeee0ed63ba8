package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigExtensionInterface;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

public class ConfigExtensions$$Impl implements RawConfigHolder, EmptyImplMark, ConfigExtensions {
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
    public List<ConfigExtensionInterface> getExtensions() {
        return SlotUtils.getPluginValues(this.rawConfig, "value", this, "", ConfigExtensionInterface.class);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
