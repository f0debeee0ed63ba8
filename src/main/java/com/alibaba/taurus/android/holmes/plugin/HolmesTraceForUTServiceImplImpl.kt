package com.alibaba.taurus.android.holmes.plugin

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/**
 * Same UT trace service, plus holding the RawConfig handed in through RawConfigHolder;
 * setRawConfig replaces the held value and getRawConfig returns it, null until set.
 */
class HolmesTraceForUTServiceImplImpl : HolmesTraceForUTServiceImpl(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig
}
