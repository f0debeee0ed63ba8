/*
 * Extends VipMonitorUTServiceImpl with RawConfigHolder by keeping one nullable RawConfig field,
 * null until set, which the getter returns unchanged.
 */
package com.alibaba.taurus.android.vipmonitor.filter

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `VipMonitorUTServiceImpl$$Impl` : VipMonitorUTServiceImpl(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig
}
