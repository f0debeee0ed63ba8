/*
 * Subclass of H5LoginStubAction that also implements RawConfigHolder. It stores whatever RawConfig
 * is set and returns that same reference from getRawConfig.
 */
package com.alibaba.taurus.account.kit.login.h5;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class H5LoginStubAction$$Impl extends H5LoginStubAction implements RawConfigHolder {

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
