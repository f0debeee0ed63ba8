/*
 * Extends SecurityWatermarkServiceImpl with RawConfigHolder by storing the RawConfig it is given
 * and returning it; getRawConfig yields null until setRawConfig is called.
 */
package com.alibaba.taurus.security.core;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class SecurityWatermarkServiceImpl$$Impl extends SecurityWatermarkServiceImpl implements RawConfigHolder {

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
