package com.alibaba.dingtalk.runtimebase.web;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * The plug-in form of WebViewInterface that the framework builds: it keeps the config it was
 * built from.
 */
public class WebViewInterface$$Impl extends WebViewInterface implements RawConfigHolder {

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
