package com.alibaba.android.dingtalk.extension.extensionpoint.lock;

import android.content.Context;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

/**
 * The lock while no bundle adds one: never enabled, and an authentication asked of it passes.
 */
public class EpTaurusLock$$Impl extends EpTaurusLock implements RawConfigHolder, EmptyImplMark {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void auth(Context context, ApiCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
