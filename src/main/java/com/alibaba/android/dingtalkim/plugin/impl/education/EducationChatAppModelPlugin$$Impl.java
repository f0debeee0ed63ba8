/*
 * Stores the RawConfig given to setRawConfig and returns it from getRawConfig. The value is null
 * until the first set, and each later set replaces it.
 */
package com.alibaba.android.dingtalkim.plugin.impl.education;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class EducationChatAppModelPlugin$$Impl extends EducationChatAppModelPlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}
