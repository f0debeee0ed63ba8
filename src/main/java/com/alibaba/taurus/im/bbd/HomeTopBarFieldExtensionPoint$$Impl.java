/*
 * Extends HomeTopBarFieldExtensionPoint to implement RawConfigHolder: setRawConfig keeps the
 * framework-supplied RawConfig in a single field, and getRawConfig hands back that same reference
 * unchanged.
 */
package com.alibaba.taurus.im.bbd;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class HomeTopBarFieldExtensionPoint$$Impl extends HomeTopBarFieldExtensionPoint implements RawConfigHolder {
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
