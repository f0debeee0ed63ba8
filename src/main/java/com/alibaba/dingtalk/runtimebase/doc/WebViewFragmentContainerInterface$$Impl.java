/*
 * Empty implementation of WebViewFragmentContainerInterface: it inherits every null-returning or
 * no-op method, keeps the RawConfig it is given, and reports itself empty.
 */
package com.alibaba.dingtalk.runtimebase.doc;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class WebViewFragmentContainerInterface$$Impl extends WebViewFragmentContainerInterface implements RawConfigHolder, EmptyImplMark {

    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        // Only stores the reference; nothing here reads it except getRawConfig.
        mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }

    @Override
    public boolean isEmpty() {
        // Always true, marking this as the empty implementation.
        return true;
    }
}
