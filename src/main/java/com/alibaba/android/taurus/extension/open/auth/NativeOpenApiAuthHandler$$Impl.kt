/*
 * Adds to the auth handler a field that holds a raw config, which is set and read back through the
 * config-holder interface.
 */
package com.alibaba.android.taurus.extension.open.auth

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `NativeOpenApiAuthHandler$$Impl` : NativeOpenApiAuthHandler(), RawConfigHolder {

    private var rawConfig: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

}
