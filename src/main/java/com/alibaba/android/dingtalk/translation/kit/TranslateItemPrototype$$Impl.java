/*
 * Configuration-backed implementation of TranslateItemPrototype. setRawConfig stores a RawConfig,
 * and each prototype getter looks up one string in it through SlotUtils.getStringValue, using the
 * key named in its @Slot annotation and passing this instance along. Each slot key is written
 * twice, once in the annotation and once in the lookup call, so renaming one without the other
 * makes the getter read a key other than the one declared. isEmpty always answers true, in line
 * with the EmptyImplMark marker interface.
 */
package com.alibaba.android.dingtalk.translation.kit;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class TranslateItemPrototype$$Impl extends TranslateItemPrototype implements RawConfigHolder, EmptyImplMark {

    /**
     * Shared by every getter. It stays null until setRawConfig runs, and the getters pass that
     * null to SlotUtils unchanged.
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
    @Slot(value = "taurus_prototype_extension_id", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionId() {
        // Nothing is cached in this class: rawConfig is read on every call, so a later
        // setRawConfig changes what the following calls pass to SlotUtils.
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(value = "taurus_prototype_code", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getCode() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(value = "taurus_prototype_extension_type", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getExtensionType() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(value = "taurus_prototype_payloads", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getPayloads() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_payloads", this);
    }

    @Override
    @Slot(value = "taurus_prototype_constraints", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getConstraints() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_constraints", this);
    }

    @Override
    @Slot(value = "taurus_prototype_launch_params", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public String getLaunchParams() {
        return SlotUtils.getStringValue(this.rawConfig, "taurus_prototype_launch_params", this);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
