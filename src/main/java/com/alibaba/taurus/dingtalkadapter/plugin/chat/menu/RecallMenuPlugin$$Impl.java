/*
 * Subclass of RecallMenuPlugin that stores the RawConfig passed through RawConfigHolder.
 * getSortIndex returns that config's "sort" integer, or null while none is set.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class RecallMenuPlugin$$Impl extends RecallMenuPlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rc) {
        this.rawConfig = rc;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public Integer getSortIndex() {
        RawConfig localrawConfig = this.rawConfig;
        // Reading the field once means the null test and the lookup act on the same config.
        return localrawConfig == null ? null : localrawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
    }
}
