/*
 * Subclass of MainBundle that also holds a RawConfig, set and read through RawConfigHolder; the
 * value is stored as given, with no default.
 */
package com.alibaba.taurus.map.location.amapimpl;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MainBundle$$Impl extends MainBundle implements RawConfigHolder {

    public MainBundle$$Impl() {
        super();
    }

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
