package com.alibaba.android.dingtalk.extension.extensionpoint.login;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

/**
 * The OAuth2 login while no bundle adds one.
 */
public class EpTaurusOauth2Login$$Impl extends EpTaurusOauth2Login implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
