/*
 * Registered with the plugin framework as the "preview" container, it holds the raw config merged
 * for "preview". It resolves two slots from that config: preview_services as EpPreview plugins and
 * preview_extra_services as this module's EpExtraPreview subclasses. Both lookups read the current
 * rawConfig at call time.
 */
package com.alibaba.taurus.cdocuments.api;

import com.alibaba.android.dingtalk.openapi.preview.extensionpoint.EpPreview;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("preview")
public class PreviewExtensionContainer implements RawConfigHolder {
    /**
     * Null when the config manager is not available at construction; setRawConfig can supply it
     * afterwards.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("preview");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "preview_services", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<EpPreview> getPreviewServices() {
        return SlotUtils.getPluginValues(rawConfig, "preview_services", this, "", EpPreview.class);
    }

    @Slot(value = "preview_extra_services", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<EpExtraPreview> getPreviewExtraServices() {
        // Same lookup as getPreviewServices, but it reads the extra slot and is typed to
        // EpExtraPreview.
        return SlotUtils.getPluginValues(rawConfig, "preview_extra_services", this, "", EpExtraPreview.class);
    }
}
