/*
 * Extends the open-API register with a stored RawConfig, so the framework can set and read
 * configuration on the plugin instance; the getter returns whatever the setter last stored.
 */
package com.alibaba.taurus.avmeeting.impl.open;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class AVMeetingOpenApiRegister$$Impl
    extends AVMeetingOpenApiRegister
    implements RawConfigHolder
{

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
