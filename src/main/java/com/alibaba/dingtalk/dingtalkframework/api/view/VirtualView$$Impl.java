/*
 * Empty VirtualView that reads its visible slot from an injected RawConfig. It resolves the value
 * with the condition commander that SlotUtils derives from this object.
 */
package com.alibaba.dingtalk.dingtalkframework.api.view;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class VirtualView$$Impl implements VirtualView, RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        // Must run before getVisible can return anything but null.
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
        // Returns null until setRawConfig supplies a config.
        return rawConfig == null ? null : this.rawConfig.getBoolean("visible", SlotUtils.getConditionCommander(this));
    }

    @Override
    public boolean isEmpty() {
        // Always true, matching the EmptyImplMark marker.
        return true;
    }
}
