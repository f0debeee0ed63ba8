/*
 * Backs each ExtensionPrototype getter of NameCardPlugin with a value read from a RawConfig that
 * this subclass stores. setRawConfig must run before the getters can return anything taken from
 * configuration, because every getter reads the one rawConfig field. The string getters delegate
 * to SlotUtils.getStringValue with their key and this instance. getSortIndex reads "sort" directly
 * and returns null without a config. NameCardPlugin builds its PrototypeParser from this same
 * instance.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

/**
 * RawConfigHolder gives the config a setter and a getter; getRawConfig hands back the stored
 * reference, not a copy.
 */
public class NameCardPlugin$$Impl extends NameCardPlugin implements RawConfigHolder, EmptyImplMark {

    /**
     * Stays null until injected; only getSortIndex checks this itself, and the string getters
     * leave null handling to SlotUtils.
     */
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(final RawConfig impl) {
        // Overwrites any previous config; passing null afterwards sends getSortIndex back to
        // returning null.
        rawConfig = impl;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    public java.lang.String getCode() {
        // Keep this literal equal to the @Slot value above; each getter in this class repeats its
        // key in both places.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    public java.lang.String getExtensionId() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    public java.lang.String getExtensionType() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    public java.lang.String getPayloads() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    public java.lang.String getConstraints() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    public java.lang.String getLaunchParams() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this);

    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public java.lang.Integer getSortIndex() {
        // Without this check, getInteger would be called on null; returning Integer lets null mean
        // that no config is present.
        if (rawConfig == null) {
            return null;
        } else {
            // The value can be null, as the branch above shows, so unboxing it without a check is
            // unsafe.
            return rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
        }
    }

    @Override
    public boolean isEmpty() {
        // Always true, independent of rawConfig, so any isEmpty check sees this instance as empty
        // even once a config has been set.
        return true;
    }
}
