package com.alibaba.taurus.disk.core.preview;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.android.disk.openapi.external.extensionpoint.EpDiskFilePreview;

import java.util.List;

/**
 * Fills the preview slot from the injected RawConfig.
 */
public class PreviewExtensionContainer$$Impl extends PreviewExtensionContainer implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(value = EpDiskFilePreview.slotName, defaultValue = SlotDefaultValue.EMPTY, description = "")
    @Override
    public List<EpDiskFilePreview> getSupportedTypes() {
        return SlotUtils.getPluginValues(this.rawConfig, EpDiskFilePreview.slotName, this, "", EpDiskFilePreview.class);
    }
}
