/*
 * Gives DeleteMenuPlugin a raw config that is stored through setRawConfig and read by
 * getSortIndex. getSortIndex returns the "sort" integer, resolved with this instance's condition
 * commander. When BaseMenuPlugin wraps this plugin, it treats a null sort index as order 0.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class DeleteMenuPlugin$$Impl extends DeleteMenuPlugin implements RawConfigHolder {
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
    @Slot(value = "sort", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public Integer getSortIndex() {
        // Returns null until setRawConfig has supplied a config, so the sort order only takes
        // effect after configuration.
        return rawConfig == null ? null
                    : rawConfig.getInteger("sort",
                                SlotUtils.getConditionCommander(this));
    }
}
