/*
 * Extends the AV call processor plugin to hold the RawConfig passed through RawConfigHolder,
 * storing and returning it as given, null included.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `AVCallMessageProcessorPlugin$$Impl` : AVCallMessageProcessorPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

}
