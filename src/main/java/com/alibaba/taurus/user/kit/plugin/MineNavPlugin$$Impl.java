/*
 * Concrete MineNavPlugin whose six prototype string slots come from a RawConfig stored by
 * setRawConfig. Every getter hands the stored config, its slot key (identical to its @Slot value)
 * and this instance to SlotUtils.getStringValue and returns that result unchanged. Nothing here
 * reads the config itself, so setRawConfig must be called before the getters for them to see a
 * real config; before that they pass null.
 */
package com.alibaba.taurus.user.kit.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class MineNavPlugin$$Impl extends MineNavPlugin implements RawConfigHolder, EmptyImplMark {
    /**
     * Assigned only in setRawConfig; every slot getter reads it.
     */
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    @Slot(value = "taurus_prototype_code",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getCode() {
        // Key literal and @Slot value must match; editing just one of them points the getter at
        // another slot.
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(value = "taurus_prototype_extension_id",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getExtensionId() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(value = "taurus_prototype_extension_type",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getExtensionType() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(value = "taurus_prototype_payloads",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getPayloads() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_payloads", this);
    }

    @Override
    @Slot(value = "taurus_prototype_constraints",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getConstraints() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_constraints", this);
    }

    @Override
    @Slot(value = "taurus_prototype_launch_params",
            defaultValue = SlotDefaultValue.EMPTY,
            description = "")
    public String getLaunchParams() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_launch_params", this);
    }

    @Override
    public boolean isEmpty() {
        // Always true, matching the EmptyImplMark marker this class carries.
        return true;
    }
}
