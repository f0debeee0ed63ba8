/*
 * Subclass of the user profile menu plugin that also holds a RawConfig for the plugin framework.
 * It adds no behavior beyond storing and returning that config, and getRawConfig yields null until
 * setRawConfig runs.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class ConversationSettingMenuUserProfilePlugin$$Impl extends ConversationSettingMenuUserProfilePlugin implements RawConfigHolder {

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }
}
