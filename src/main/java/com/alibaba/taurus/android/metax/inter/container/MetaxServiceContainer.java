/*
 * Registers a plugin container named metaxServiceContainer that exposes two slots, logImpls and
 * crashImpls. Each slot is resolved from the container's RawConfig into a list of TaurusLogService
 * or TaurusCrashService plugins. The config is first taken from the merged config when the object
 * is constructed and can later be replaced through the RawConfigHolder setter.
 */
package com.alibaba.taurus.android.metax.inter.container;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils;
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusCrashService;
import com.alibaba.taurus.android.metax.inter.interfaze.TaurusLogService;

import java.util.List;

/**
 * 接口层插件
 **/
@RegisterContainer("metaxServiceContainer")
public class MetaxServiceContainer implements RawConfigHolder {

    /**
     * This is null when ConfigManagerImpl has no instance at construction, and the slot getters
     * then pass a null config to SlotUtils until setRawConfig supplies one.
     */
    private RawConfig rawConfig = ConfigManagerImpl.getInstance() == null ? null : ConfigManagerImpl.getInstance().getMergedConfig("metaxServiceContainer");

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(value = "logImpls", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<TaurusLogService> getLogImpls() {
        return SlotUtils.getPluginValues(this.rawConfig, "logImpls", this, "", TaurusLogService.class);
    }

    @Slot(value = "crashImpls", defaultValue = SlotDefaultValue.EMPTY, description = "")
    public List<TaurusCrashService> getCrashImpls() {
        return SlotUtils.getPluginValues(this.rawConfig, "crashImpls", this, "", TaurusCrashService.class);
    }
}
