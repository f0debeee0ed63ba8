package com.alibaba.taurus.dingtalkadapter.plugin.chat.moremenu;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Adds raw config storage to BatchForwardMenuPlugin through the RawConfigHolder interface.
 */
public class BatchForwardMenuPlugin$$Impl
        extends BatchForwardMenuPlugin
        implements RawConfigHolder {

    /**
     * Holds the config last passed to setRawConfig, and is null until the first call.
     */
    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig config) {
        mRawConfig = config;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }
}
