/*
 * Extends TLogServiceImpl with a RawConfig holder. The framework can store a config through
 * setRawConfig and read it back with getRawConfig, while all logging behaviour is inherited
 * unchanged.
 */
package com.alibaba.taurus.android.log.tlog

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `TLogServiceImpl$$Impl` : TLogServiceImpl(),
    RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig
}
