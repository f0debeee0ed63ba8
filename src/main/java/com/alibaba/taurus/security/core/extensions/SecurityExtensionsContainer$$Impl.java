/*
 * Subclass of the plugin container whose four slot getters return the plugin values configured for
 * their slot keys, each resolved through SlotUtils against the RawConfig held here. The framework
 * hands the config in through the RawConfigHolder setter, and every getter call reads whatever
 * config is held at that moment, so a config set after earlier calls changes the lists later calls
 * return.
 */
package com.alibaba.taurus.security.core.extensions;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityCapture;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityExtension;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecuritySensitive;
import com.alibaba.taurus.dingtalk.openapi.security.extensionpoint.EpSecurityWaterMark;

import java.util.List;

// Plugin/Component implementation
public class SecurityExtensionsContainer$$Impl extends SecurityExtensionsContainer implements RawConfigHolder {
    /**
     * Set only through setRawConfig and read afresh by each getter; no list is cached, so results
     * track the current config.
     */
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
    @Slot(value = "security_extension_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List<EpSecurityExtension> getExtensions() {
        // The slot key passed here must match the @Slot value on this method and on the base
        // class, and the class argument selects which plugin type the values are resolved as.
        return SlotUtils.getPluginValues(this.rawConfig, "security_extension_slot", this, "", EpSecurityExtension.class);
    }

    @Override
    @Slot(value = "security_watermark_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List<EpSecurityWaterMark> getWatermarks() {
        // Same lookup as getExtensions, keyed by the watermark slot and typed as
        // EpSecurityWaterMark.
        return SlotUtils.getPluginValues(this.rawConfig, "security_watermark_slot", this, "", EpSecurityWaterMark.class);
    }

    @Override
    @Slot(value = "security_sensitive_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List<EpSecuritySensitive> getSensitives() {
        return SlotUtils.getPluginValues(this.rawConfig, "security_sensitive_slot", this, "", EpSecuritySensitive.class);
    }

    @Override
    @Slot(value = "security_capture_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List<EpSecurityCapture> getCaptures() {
        // Same lookup, keyed by the capture slot and typed as EpSecurityCapture.
        return SlotUtils.getPluginValues(this.rawConfig, "security_capture_slot", this, "", EpSecurityCapture.class);
    }
}
