/*
 * Supplies a concrete AvMeetingNavPlugin that keeps the RawConfig passed in by the framework. Each
 * prototype getter reads its matching taurus_prototype_* key from that config through SlotUtils,
 * passing itself along with the key. Every getter declares an EMPTY default in its Slot
 * annotation. setRawConfig must run before any getter, since they all read the stored field.
 * isEmpty always returns true, in line with the EmptyImplMark interface the class declares.
 */
package com.alibaba.taurus.avmeeting.impl.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

public class AvMeetingNavPlugin$$Impl
    extends AvMeetingNavPlugin
    implements RawConfigHolder, EmptyImplMark
{

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    /**
     * The key in the Slot annotation and the string passed to SlotUtils must stay identical; the
     * same pairing holds for each getter below.
     */
    @Override
    @Slot(value = ("taurus_prototype_code"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getCode() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this);
    }

    @Override
    @Slot(value = ("taurus_prototype_extension_id"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getExtensionId() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this);
    }

    @Override
    @Slot(value = ("taurus_prototype_extension_type"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getExtensionType() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this);
    }

    @Override
    @Slot(value = ("taurus_prototype_payloads"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getPayloads() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this);
    }

    @Override
    @Slot(value = ("taurus_prototype_constraints"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getConstraints() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this);
    }

    @Override
    @Slot(value = ("taurus_prototype_launch_params"), defaultValue = SlotDefaultValue.EMPTY, description = "")
    public String getLaunchParams() {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this);
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
