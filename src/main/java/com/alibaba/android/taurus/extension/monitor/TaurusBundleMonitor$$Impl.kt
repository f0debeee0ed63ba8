/*
 * Stores a nullable RawConfig so it can be set through RawConfigHolder and read back, adding this
 * to the bundle monitor it extends; getRawConfig returns whatever reference was last set.
 */
package com.alibaba.android.taurus.extension.monitor

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `TaurusBundleMonitor$$Impl` : TaurusBundleMonitor(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
