/*
 * Extends MapAmapImpl with a RawConfigHolder rawConfig property, null until set, and adds no
 * behavior.
 */
package com.alibaba.taurus.map.location.amapimpl

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `MapAmapImpl$$Impl` : MapAmapImpl(), RawConfigHolder {
    private var mRawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return mRawConfig
    }
}
