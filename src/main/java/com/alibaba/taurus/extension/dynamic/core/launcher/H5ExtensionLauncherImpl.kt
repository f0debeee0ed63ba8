/*
 * Subclass of H5ExtensionLauncher that also implements RawConfigHolder. It stores whatever
 * RawConfig is set and returns it from getRawConfig, without changing launch behaviour.
 */
package com.alibaba.taurus.extension.dynamic.core.launcher

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `H5ExtensionLauncher$$Impl` : H5ExtensionLauncher(), RawConfigHolder {
    private var mRawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return mRawConfig
    }
}
