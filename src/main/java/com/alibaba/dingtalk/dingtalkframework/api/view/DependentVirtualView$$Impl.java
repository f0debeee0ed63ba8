/*
 * Empty implementation of DependentVirtualView that answers its slots directly from an injected
 * RawConfig. Visible is read as a Boolean, and depend is resolved through
 * SlotUtils.getPluginValue. setRawConfig must be called first for the getters to return configured
 * values.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class DependentVirtualView$$Impl implements DependentVirtualView, RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * 获取组件是否可见
     */
    @Slot(description = "", value = "visible", defaultValue = SlotDefaultValue.EMPTY)
    @Override
    public Boolean getVisible() {
        // With no config yet, returns null and leaves visibility unset. Otherwise the boolean is
        // resolved with the commander derived from this object.
        return rawConfig == null ? null : this.rawConfig.getBoolean("visible", SlotUtils.getConditionCommander(this));
    }

    /**
     * 获取当前组件的依赖
     *
     * @return 依赖组件
     */
    @Slot(description = "", value = "depend", defaultValue = SlotDefaultValue.REQUIRED)
    @Override
    public Object getDepend() {
        // Unlike getVisible, there is no null check here: rawConfig is passed to
        // SlotUtils.getPluginValue as it stands, even when unset.
        return SlotUtils.getPluginValue(rawConfig, "depend", this, "", Object.class, false);
    }

    @Override
    public boolean isEmpty() {
        // Always true, matching the EmptyImplMark marker.
        return true;
    }
}
