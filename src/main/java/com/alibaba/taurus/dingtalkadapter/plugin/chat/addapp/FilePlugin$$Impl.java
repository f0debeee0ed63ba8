/*
 * Supplies FilePlugin's sort position from a RawConfig given through setRawConfig; the other two
 * methods only store and return that config.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class FilePlugin$$Impl extends FilePlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public Integer getSortIndex() {
        // Returns null before any config is set; afterwards it reads "sort" as an Integer using
        // this instance's condition commander.
        return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
    }
}
