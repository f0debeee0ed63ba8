/*
 * Extends MultiLanguageSettingItem with a settable RawConfig holder. The config starts null until
 * setRawConfig is called, and the item's view behavior is inherited unchanged.
 */
package com.alibaba.taurus.user.kit.setting.common;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public class MultiLanguageSettingItem$$Impl extends MultiLanguageSettingItem implements RawConfigHolder {
    private RawConfig rawConfig = null;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }
}
