/*
 * Subclass of UserEngineInterface that also implements RawConfigHolder, storing the RawConfig
 * handed to it and returning it unchanged on request.
 */
package com.alibaba.android.dingtalk.userbase;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class UserEngineInterface$$Impl extends UserEngineInterface implements RawConfigHolder {


    private RawConfig mRawConfig;
    @Override
    public void setRawConfig(RawConfig rawConfig) {
    this.mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
    return mRawConfig;
    }



}
