/*
 * Adds RawConfig storage to the generated plugin so the framework can attach configuration through
 * RawConfigHolder; the field starts null and getRawConfig returns whatever was last set.
 */
package com.galteno.dingtalk.sdk.jsapi;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class JSServicePlugin__GENERATE$$Impl extends JSServicePlugin__GENERATE implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    public JSServicePlugin__GENERATE$$Impl() {
    }
}
