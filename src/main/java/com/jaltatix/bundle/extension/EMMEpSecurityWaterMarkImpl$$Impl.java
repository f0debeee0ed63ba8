/*
 * Subclass of the watermark plugin that adds a RawConfig field; the setter stores the reference
 * and the getter returns that same reference.
 */
package com.jaltatix.bundle.extension;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * 水印实现
 */
public class EMMEpSecurityWaterMarkImpl$$Impl extends EMMEpSecurityWaterMarkImpl implements RawConfigHolder {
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
