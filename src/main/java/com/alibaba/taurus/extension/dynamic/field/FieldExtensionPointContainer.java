/*
 * Registers a framework container whose slot gathers plugin values of type FieldExtensionPoint.
 * The constructor loads the merged config for the same id that the annotation names. When
 * ConfigManagerImpl has no instance, the config stays null. The framework may later replace it
 * through setRawConfig, and the slot method reads whichever config is current when it is called.
 */
package com.alibaba.taurus.extension.dynamic.field;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("taurus_field_extension_point_container")
public class FieldExtensionPointContainer implements RawConfigHolder {
    private RawConfig rawConfig;

    public FieldExtensionPointContainer() {
        rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("taurus_field_extension_point_container");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "taurus_get_field_extension_points",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    public List getFieldExtensionPoints() {
        // Looks up values under the slot name given in the annotation, so the two strings must
        // stay equal.
        return SlotUtils.getPluginValues(rawConfig, "taurus_get_field_extension_points", this, "", FieldExtensionPoint.class);
    }
}
