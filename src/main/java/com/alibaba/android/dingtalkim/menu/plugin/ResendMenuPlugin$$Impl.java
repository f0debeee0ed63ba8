/*
 * Extends ResendMenuPlugin with a stored RawConfig so that the menu's sort index can come from
 * configuration. The config is supplied through setRawConfig, and getSortIndex returns null until
 * that has been called.
 */
package com.alibaba.android.dingtalkim.menu.plugin;

public class ResendMenuPlugin$$Impl
extends ResendMenuPlugin
implements com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder {

    private com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig rawConfig;

    public ResendMenuPlugin$$Impl() {
    }

    @Override
    public void setRawConfig(com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig rawConfig) { 
        this.rawConfig = rawConfig;
    }

    @Override
    public com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig getRawConfig() { 
        return this.rawConfig;
    }

    @Override
	@com.alibaba.dingtalk.dingtalkframework.api.slot.Slot(value = "sort", defaultValue = com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue.EMPTY, description = "")
    public java.lang.Integer getSortIndex() {
        // The field is copied to a local so that the null check and the lookup use the same
        // reference, even if setRawConfig runs at the same time.
        com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig rawConfig = this.rawConfig;
        // Reads the "sort" key and passes the condition commander that SlotUtils resolves for this
        // instance.
        return rawConfig == null ? null : rawConfig.getInteger("sort", com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils.getConditionCommander(this));
    }

}
