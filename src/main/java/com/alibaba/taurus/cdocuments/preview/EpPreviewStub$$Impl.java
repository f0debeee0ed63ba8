/*
 * Subclass of EpPreviewStub that adds RawConfigHolder support by keeping one RawConfig in a field.
 * getRawConfig returns whatever setRawConfig last stored, or null before any call.
 */
package com.alibaba.taurus.cdocuments.preview;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class EpPreviewStub$$Impl extends EpPreviewStub implements RawConfigHolder {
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
