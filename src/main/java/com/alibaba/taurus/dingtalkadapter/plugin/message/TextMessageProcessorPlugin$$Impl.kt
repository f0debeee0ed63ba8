/*
 * Adds RawConfigHolder to TextMessageProcessorPlugin: the RawConfig passed to setRawConfig is kept
 * and returned unchanged by getRawConfig, which gives null before any set call.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `TextMessageProcessorPlugin$$Impl` : TextMessageProcessorPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
