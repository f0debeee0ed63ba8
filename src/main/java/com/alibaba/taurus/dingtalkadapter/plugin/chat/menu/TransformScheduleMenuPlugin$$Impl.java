/*
 * Extends TransformScheduleMenuPlugin to hold a RawConfig handed in through RawConfigHolder and to
 * answer getSortIndex from the config's "sort" entry.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class TransformScheduleMenuPlugin$$Impl extends TransformScheduleMenuPlugin implements RawConfigHolder{
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "sort", defaultValue = SlotDefaultValue.EMPTY, description = "")
	@Override
	public Integer getSortIndex() {
		// The result is null while no config is set. Otherwise the Integer under "sort" is read,
		// passing the condition commander that SlotUtils returns for this instance.
		return rawConfig == null ? (null) : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
	}
}
