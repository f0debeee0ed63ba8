package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class TodoMenuPlugin$$Impl extends TodoMenuPlugin implements RawConfigHolder{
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
		// The result is null until setRawConfig has been called. After that, the Integer under
		// "sort" is read with the condition commander that SlotUtils gives for this instance.
		return rawConfig == null ? (null) : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
	}
}
