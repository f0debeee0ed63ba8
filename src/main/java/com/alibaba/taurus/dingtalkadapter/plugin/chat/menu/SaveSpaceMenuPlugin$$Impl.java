/*
 * Extends SaveSpaceMenuPlugin so that it can hold a RawConfig passed in through RawConfigHolder
 * and answer getSortIndex from that config's "sort" entry.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class SaveSpaceMenuPlugin$$Impl extends SaveSpaceMenuPlugin implements RawConfigHolder{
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
		// Before setRawConfig has been called the sort index is null. After that, the Integer is
		// read under the key "sort", passing the condition commander that SlotUtils returns for
		// this instance.
		return rawConfig == null ? (null) : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
	}
}
