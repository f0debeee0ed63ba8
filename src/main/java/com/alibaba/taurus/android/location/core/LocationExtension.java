/*
 * Config holder for the location container: on construction it loads the merged config registered
 * as location_container, and its two slot getters resolve the location and map plugins from
 * whatever config it holds when they are called.
 */
package com.alibaba.taurus.android.location.core;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpLocation;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap;

@RegisterContainer("location_container")
public class LocationExtension implements RawConfigHolder {
    private RawConfig rawConfig = null;

    {
        ConfigManagerImpl configManagerImpl = ConfigManagerImpl.getInstance();
        rawConfig = configManagerImpl == null ? null : configManagerImpl.getMergedConfig("location_container");
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        // Replacing the config changes what later getLocation and getMap calls resolve, since
        // neither caches a result.
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "location")
    public EpLocation getLocation() {
        // The slot name passed here must match the Slot value on this getter.
        return (EpLocation) SlotUtils.getPluginValue(rawConfig, "location", this, "", EpLocation.class, false);
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "map")
    public EpMap getMap() {
        return (EpMap) SlotUtils.getPluginValue(rawConfig, "map", this, "", EpMap.class, false);
    }
}
