/*
 * Subclass that stores the RawConfig given by its holder, with no other behavior added.
 */
package com.alibaba.taurus.im.open;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class ImOpenApiRegister$$Impl extends ImOpenApiRegister implements RawConfigHolder {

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
