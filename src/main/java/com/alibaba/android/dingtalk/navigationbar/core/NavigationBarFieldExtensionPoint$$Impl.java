/*
 * Stores the RawConfig for NavigationBarFieldExtensionPoint. getRawConfig returns whatever
 * setRawConfig last stored, or null before the first call.
 */
package com.alibaba.android.dingtalk.navigationbar.core;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class NavigationBarFieldExtensionPoint$$Impl extends NavigationBarFieldExtensionPoint implements RawConfigHolder{
    private RawConfig rawConfig;
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }
    @Override
    public RawConfig getRawConfig(){
        return this.rawConfig;
    }
}
