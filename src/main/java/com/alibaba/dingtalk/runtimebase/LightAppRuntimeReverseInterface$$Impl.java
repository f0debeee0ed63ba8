package com.alibaba.dingtalk.runtimebase;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * The plug-in form of LightAppRuntimeReverseInterface that the framework builds: it keeps the
 * config it was built from.
 */
public class LightAppRuntimeReverseInterface$$Impl extends LightAppRuntimeReverseInterface implements RawConfigHolder {

    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }
}
