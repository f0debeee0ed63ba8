/*
 * Extends `JSIExtensionLauncher` with a field that holds whatever `RawConfig`, null included, was
 * last passed to `setRawConfig`, and `getRawConfig` returns it.
 */
package com.alibaba.taurus.web.core.jsi

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

public open class `JSIExtensionLauncher$$Impl` : JSIExtensionLauncher(), RawConfigHolder {
    private var config: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.config = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }
}
