/*
 * Exposes the list of TaurusExtensionSource plugins bound to a registered slot, resolved from a
 * RawConfig the container holds. The config starts as the config manager's merged config for this
 * container's key, and setRawConfig can swap it before getExtensionSources reads it.
 */
package com.alibaba.taurus.extension.dynamic.source;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;

import java.util.List;

@RegisterContainer(value = "taurus_extension_source_container")
public class TaurusExtensionSourceContainer implements RawConfigHolder {

    private RawConfig rawConfig;
    {
        // Runs on every construction; rawConfig stays null when the config manager has no instance
        // yet.
        rawConfig = ConfigManagerImpl.getInstance() != null ? ConfigManagerImpl.getInstance().getMergedConfig("taurus_extension_source_container") : null;
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "taurus_get_extension_sources", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public List getExtensionSources() {
        // Collects every plugin value under the slot key, typed as TaurusExtensionSource and
        // returned as a raw List; rawConfig is read at call time.
        return SlotUtils.getPluginValues(rawConfig, "taurus_get_extension_sources", this, "", TaurusExtensionSource.class);
    }
}
