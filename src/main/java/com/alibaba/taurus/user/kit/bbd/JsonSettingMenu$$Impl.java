/*
 * Subclass of JsonSettingMenu whose prototype getters each read one string slot from a RawConfig
 * by a fixed key, passing this to SlotUtils. The sort index is read as an Integer with this
 * object's condition commander. setRawConfig must be called before the getters are used; until
 * then getSortIndex returns null. isEmpty always returns true, alongside the EmptyImplMark marker.
 */
package com.alibaba.taurus.user.kit.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class JsonSettingMenu$$Impl extends JsonSettingMenu implements RawConfigHolder, EmptyImplMark {

    /**
     * Backing config for every slot getter; stays null until setRawConfig is called.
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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    public String getCode() {
        // Each string getter follows this pattern: the slot key in the annotation matches the key
        // passed to SlotUtils.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    public String getExtensionId() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    public String getExtensionType() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    public String getPayloads() {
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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public Integer getSortIndex() {
        // Unlike the string slots, a missing config is handled here directly and yields null
        // instead of an index.
        return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
    }

    @Override
    public boolean isEmpty() {
        // Always true for this generated implementation, whatever the config contains.
        return true;
    }

}
