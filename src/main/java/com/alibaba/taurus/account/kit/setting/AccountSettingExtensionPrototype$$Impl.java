/*
 * Gives the prototype extension its config values: each slot getter reads one string from the
 * injected `RawConfig` under the key that its `@Slot` annotation declares. The framework sets the
 * config through `RawConfigHolder` before the getters are used, and `EmptyImplMark` with `isEmpty`
 * returning true marks this as an empty implementation.
 */
package com.alibaba.taurus.account.kit.setting;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class AccountSettingExtensionPrototype$$Impl extends AccountSettingExtensionPrototype implements RawConfigHolder, EmptyImplMark {
    /**
     * Stays null until `setRawConfig` runs, and every getter hands it to `SlotUtils`, so getters
     * called earlier pass null.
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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    public String getExtensionId() {
        // The string key must match the `value` of the annotation above it, since lookup uses the
        // string and not the annotation. Passing `this` gives `SlotUtils` the owning instance.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    public String getCode() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    public String getExtensionType() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    public String getPayloads() {
        // The `PrototypeParser` in the base class reads from these payloads, including the title.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    public String getConstraints() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    public String getLaunchParams() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this);
    }

    @Override
    public boolean isEmpty() {
        // Always true, so this implementation reports itself as empty no matter what config it
        // holds.
        return true;
    }

}
