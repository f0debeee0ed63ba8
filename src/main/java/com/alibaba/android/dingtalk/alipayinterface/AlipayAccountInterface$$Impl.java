/*
 * Subclass of AlipayAccountInterface that also implements RawConfigHolder, keeping one RawConfig
 * that setRawConfig stores and getRawConfig returns unchanged.
 */
package com.alibaba.android.dingtalk.alipayinterface;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class AlipayAccountInterface$$Impl extends AlipayAccountInterface implements RawConfigHolder {
    /**
     * Null until setRawConfig is first called.
     */
    private RawConfig mRawConfig;

    public void setRawConfig(RawConfig rawConfig) {
        mRawConfig = rawConfig;
    }

    public RawConfig getRawConfig() {
        return mRawConfig;
    }

}
