package com.alibaba.taurus.android.notification.core.workMsg

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

/**
 * The plugin framework's instance of WorkNotificationSettingItem: it holds the RawConfig it is
 * given.
 */
open class `WorkNotificationSettingItem$$Impl` : WorkNotificationSettingItem(), RawConfigHolder {

    private var rawConfig: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
