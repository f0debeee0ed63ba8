package com.alibaba.android.dingtalkbase.proxy;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * Holds the RawConfig set through RawConfigHolder; getRawConfig returns null until setRawConfig is
 * called.
 */
public class OAInterfaceImpl$$Impl extends OAInterfaceImpl implements RawConfigHolder {

    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.mRawConfig;
    }
}
