/*
 * setRawConfig stores a RawConfig that getRawConfig returns unchanged, and the value is null until
 * it is set.
 */
package com.alibaba.android.dingtalk.photoui.moban.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class QrCodeIdentityMenuPlugin$$Impl extends QrCodeIdentityMenuPlugin implements RawConfigHolder {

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
