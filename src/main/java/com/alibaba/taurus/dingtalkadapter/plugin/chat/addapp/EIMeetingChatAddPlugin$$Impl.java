/*
 * Supplies EIMeetingChatAddPlugin's prototype settings and sort position from the RawConfig set
 * through setRawConfig, one slot key per getter. Because the parent class passes this object to
 * its PrototypeParser, the parser sees the config from the most recent setRawConfig call.
 * getSortIndex returns null until a config is present, and isEmpty returns true unconditionally.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class EIMeetingChatAddPlugin$$Impl extends EIMeetingChatAddPlugin implements RawConfigHolder, EmptyImplMark {
    /**
     * Null until setRawConfig is called; each call replaces the reference.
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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    public String getCode() {
        // Looks up the slot through SlotUtils with the slot key and this instance; the other
        // string getters follow the same pattern with their own keys.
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
        // Guards against a missing config by returning null; otherwise it reads "sort" with this
        // instance's condition commander.
        return rawConfig == null ? null : rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this));
    }

    @Override
    public boolean isEmpty() {
        // Always true, regardless of the config.
        return true;
    }
}
