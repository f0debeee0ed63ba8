/*
 * Extends RobotActionCardMessageProcessorPlugin with RawConfigHolder support, keeping one nullable
 * RawConfig that setRawConfig overwrites and getRawConfig returns; it is null until first set.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `RobotActionCardMessageProcessorPlugin$$Impl` : RobotActionCardMessageProcessorPlugin(),
    RawConfigHolder {
    private var config: RawConfig? = null

    override fun getRawConfig(): RawConfig? {
        return config
    }

    override fun setRawConfig(rawConfig: RawConfig?) {
        config = rawConfig
    }
}
