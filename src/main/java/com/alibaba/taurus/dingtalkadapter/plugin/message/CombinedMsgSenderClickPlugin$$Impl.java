package com.alibaba.taurus.dingtalkadapter.plugin.message;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Adds raw config storage to CombinedMsgSenderClickPlugin through the RawConfigHolder interface.
 */
public class CombinedMsgSenderClickPlugin$$Impl
        extends CombinedMsgSenderClickPlugin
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
