/*
 * Keeps one RawConfig through RawConfigHolder's getter and setter in a plain field with no
 * locking, on top of the interceptor's lookup.
 */
package com.alibaba.android.rimet.extension.dynamic

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `DynamicConfigInterceptor$$Impl` : DynamicConfigInterceptor(), RawConfigHolder {
    private var config: RawConfig? = null

    override fun getRawConfig(): RawConfig? = config

    override fun setRawConfig(rawConfig: RawConfig?) {
        config = rawConfig
    }

}
