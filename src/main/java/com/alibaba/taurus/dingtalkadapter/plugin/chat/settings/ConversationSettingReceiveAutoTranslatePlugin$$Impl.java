/*
 * Extends the receive auto-translate plugin with one RawConfig slot for RawConfigHolder.
 * setRawConfig stores the config and getRawConfig returns it, which is null until it has been set.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class ConversationSettingReceiveAutoTranslatePlugin$$Impl extends ConversationSettingReceiveAutoTranslatePlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig config){
        this.rawConfig = config;
    }

    @Override
    public RawConfig getRawConfig(){
        return this.rawConfig;
    }
}
