/*
 * Adds storage for a RawConfig to RobotMarkdownMessageProcessorPlugin, so the plugin can hold a
 * configuration object that is set and read through RawConfigHolder.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `RobotMarkdownMessageProcessorPlugin$$Impl` : RobotMarkdownMessageProcessorPlugin(), RawConfigHolder {
    /**
     * Null until setRawConfig is called; getRawConfig returns whatever was last stored, including
     * null.
     */
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

}
