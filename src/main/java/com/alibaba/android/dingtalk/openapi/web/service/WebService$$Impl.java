/*
 * No-op WebService marked with EmptyImplMark: isEmpty returns true, both startUrl overloads do
 * nothing, and only the raw config is stored.
 */
package com.alibaba.android.dingtalk.openapi.web.service;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

/**
 * Empty implementation of the WebService interface.
 */
public class WebService$$Impl implements WebService, RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    public boolean isEmpty() {
        // Callers can test this to tell the stub from a working service.
        return true;
    }

    @Override
    public void startUrl(String url) {
    }

    @Override
    public void startUrl(Activity activity, String url) {
    }
}
