/*
 * Adds RawConfig storage to SettingStubMenu so that its sort index comes from the config's sort
 * entry.
 */
package com.alibaba.taurus.user.kit.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class SettingStubMenu$$Impl extends SettingStubMenu implements RawConfigHolder {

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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public Integer getSortIndex() {
        // Returns null until a config is set; otherwise the integer is read through this object's
        // condition commander.
        return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
    }
}
