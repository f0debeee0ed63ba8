/*
 * Implements ActionText by reading each slot through SlotUtils from the RawConfig last passed to
 * setRawConfig. isEmpty always reports true. Until setRawConfig is called, both getters hand a
 * null config to SlotUtils.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class ActionText$$Impl<H> implements RawConfigHolder, EmptyImplMark, ActionText<H> {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(value = "text", defaultValue = SlotDefaultValue.EMPTY, description = "")
    @Override
    public String getText(H holder) {
        return SlotUtils.getStringValue(this.rawConfig, "text", this);
    }

    @Slot(value = "action", defaultValue = SlotDefaultValue.REQUIRED, description = "")
    @Override
    public Action<H> getAction() {
        // The action slot is declared REQUIRED, unlike text, whose default is EMPTY. It is
        // resolved as an Action plugin, with this object passed along with the stored config.
        return SlotUtils.getPluginValue(this.rawConfig, "action", this, "", Action.class, false);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
