/*
 * Registers a framework container whose slot gathers plugin values of type ExtensionLauncher. The
 * constructor loads the merged config for the same id that the annotation names. When
 * ConfigManagerImpl has no instance, the config stays null. setRawConfig lets the framework swap
 * in another config, and getExtensionLaunchers reads whichever one is current at call time.
 */
package com.alibaba.taurus.extension.dynamic.launcher;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

/**
 * Container whose slot collects the registered extension launchers.
 */
@RegisterContainer("taurus_extension_launcher_container")
public class ExtensionLauncherContainer implements RawConfigHolder {
    private RawConfig rawConfig;

    public ExtensionLauncherContainer() {
        rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("taurus_extension_launcher_container");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "taurus_get_extension_launchers",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    public List getExtensionLaunchers() {
        // Looks up values under the slot name given in the annotation, so the two strings must
        // stay equal.
        return SlotUtils.getPluginValues(rawConfig, "taurus_get_extension_launchers", this, "", ExtensionLauncher.class);
    }
}
