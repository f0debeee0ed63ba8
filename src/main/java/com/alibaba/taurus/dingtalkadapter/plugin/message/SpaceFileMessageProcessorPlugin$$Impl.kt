package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/**
 * Adds only a mutable raw config slot, which starts as null.
 */
class `SpaceFileMessageProcessorPlugin$$Impl` : SpaceFileMessageProcessorPlugin(), RawConfigHolder {
    override var rawConfig: RawConfig? = null

}
