/*
 * Extends MainBundle with a field that keeps the RawConfig the framework hands in and returns it
 * unchanged; it stays null until setRawConfig runs.
 */
package com.garritia.bundle;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MainBundle$$Impl extends MainBundle implements RawConfigHolder {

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
