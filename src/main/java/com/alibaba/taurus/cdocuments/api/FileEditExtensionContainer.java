/*
 * Registered with the plugin framework as the "edit" container, it holds the raw config merged for
 * "edit". From that config it resolves the plugins bound to its edit_services slot as EpFileEdit
 * instances. The config is taken from the config manager when the object is built, or is null when
 * no manager exists yet. The framework can replace it later through setRawConfig.
 */
package com.alibaba.taurus.cdocuments.api;

import com.alibaba.android.dingtalk.openapi.preview.extensionpoint.EpFileEdit;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer("edit")
public class FileEditExtensionContainer implements RawConfigHolder {
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("edit");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "edit_services", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<EpFileEdit> getEditServices() {
        // Reads whatever rawConfig holds at call time, so a setRawConfig made before this call
        // changes the plugins returned.
        return SlotUtils.getPluginValues(rawConfig, "edit_services", this, "", EpFileEdit.class);
    }
}
