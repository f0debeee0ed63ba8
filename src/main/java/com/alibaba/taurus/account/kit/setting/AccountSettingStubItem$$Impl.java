/*
 * Holds the injected `RawConfig` for the stub settings item and marks it as an empty
 * implementation, since `isEmpty` always returns true.
 */
package com.alibaba.taurus.account.kit.setting;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class AccountSettingStubItem$$Impl extends AccountSettingStubItem implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    public boolean isEmpty() {
        // Returns true no matter what config is set.
        return true;
    }

}
