/*
 * Concrete WorkHomeTopBar that supplies the prototype settings from a RawConfig. The holder calls
 * setRawConfig, and each slot getter then reads its string by key through SlotUtils, passing
 * itself as the owner. isEmpty always reports true, and the class also carries the EmptyImplMark
 * marker. Getters read whatever config is current, so call setRawConfig before any getter.
 */
package com.alibaba.taurus.im.notification.work;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class WorkHomeTopBar$$Impl extends WorkHomeTopBar implements RawConfigHolder, EmptyImplMark {

    /**
     * Stays null until setRawConfig is called. What SlotUtils returns for a null config is decided
     * there, not here.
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
    @Slot(value = "taurus_prototype_code", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getCode() {
        // The key passed here must stay identical to the @Slot value above it, or the getter reads
        // a different entry from the one it declares.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(value = "taurus_prototype_extension_id", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionId() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(value = "taurus_prototype_extension_type", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionType() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(value = "taurus_prototype_payloads", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getPayloads() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this);
    }

    @Override
    @Slot(value = "taurus_prototype_constraints", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getConstraints() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this);
    }

    @Override
    @Slot(value = "taurus_prototype_launch_params", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getLaunchParams() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this);
    }

    @Override
    public boolean isEmpty() {
        // Returns true regardless of rawConfig, so callers checking emptiness treat this instance
        // as empty even after configuration.
        return true;
    }


}
