package com.alibaba.taurus.dingtalkadapter.plugin.chat.photoui;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class PhotoPicPreviewSavePlugin$$Impl extends PhotoPicPreviewSavePlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "visible")
    @Override
    public Boolean getVisible() {
        return rawConfig == null ? null : rawConfig.getBoolean("visible", SlotUtils.getConditionCommander(this));
    }
}
