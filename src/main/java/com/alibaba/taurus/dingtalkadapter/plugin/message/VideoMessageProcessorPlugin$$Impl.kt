/*
 * Adds RawConfigHolder to VideoMessageProcessorPlugin, storing the RawConfig given to setRawConfig
 * for getRawConfig; the setter accepts null, so passing null clears the held config.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `VideoMessageProcessorPlugin$$Impl`: VideoMessageProcessorPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }
}
