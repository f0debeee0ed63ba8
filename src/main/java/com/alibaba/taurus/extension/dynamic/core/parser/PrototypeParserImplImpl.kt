package com.alibaba.taurus.extension.dynamic.core.parser

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/**
 * Subclass of PrototypeParserImpl that also implements RawConfigHolder. It stores whatever
 * RawConfig is set and returns it from getRawConfig, without changing parsing behaviour.
 */
open class `PrototypeParserImpl$$Impl` : PrototypeParserImpl(), RawConfigHolder {
    private var mRawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return mRawConfig
    }
}
