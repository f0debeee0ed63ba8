/*
 * Extends the plugin register with RawConfig storage for the framework's RawConfigHolder. The
 * setter keeps the config in a private field, and the getter returns that same reference, which is
 * null until set.
 */
package com.alibaba.taurus.im.openapi;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class ImOpenApiRegister$$Impl extends ImOpenApiRegister implements RawConfigHolder {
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
