/*
 * Implements ActionView with text and action read through SlotUtils by slot name from the
 * RawConfig stored by setRawConfig, which stays null until that setter runs. getView always
 * returns null and isEmpty always returns true.
 */
package com.alibaba.dingtalk.dingtalkframework.widget.view;

import android.view.View;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class ActionView$$Impl<H> implements RawConfigHolder, EmptyImplMark, ActionView<H> {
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
        // Action is declared REQUIRED and text defaults to EMPTY. Both lookups pass this object to
        // SlotUtils together with the stored config.
        return SlotUtils.getPluginValue(this.rawConfig, "action", this, "", Action.class, false);
    }

    @Override
    public View getView(H holder) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
