/*
 * Empty-marked subclass of ExtensionJsBridgeService that keeps each inherited bridge method's base
 * behavior. It adds only storage for the RawConfig passed to setRawConfig and returned by
 * getRawConfig, and it reports true from isEmpty.
 */
package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

public class ExtensionJsBridgeService$$Impl extends ExtensionJsBridgeService implements RawConfigHolder, EmptyImplMark {

    private RawConfig mRawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        mRawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return mRawConfig;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
