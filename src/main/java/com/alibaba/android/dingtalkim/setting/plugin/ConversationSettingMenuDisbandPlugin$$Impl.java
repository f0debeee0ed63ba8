package com.alibaba.android.dingtalkim.setting.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Holds the raw config given by the plugin framework. This class only stores it and returns it.
 */
public class ConversationSettingMenuDisbandPlugin$$Impl extends ConversationSettingMenuDisbandPlugin implements RawConfigHolder {

    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}
