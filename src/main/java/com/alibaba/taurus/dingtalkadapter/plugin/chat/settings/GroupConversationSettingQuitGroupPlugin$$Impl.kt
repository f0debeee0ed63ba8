/*
 * Extends the quit-group plugin with RawConfigHolder, keeping whatever RawConfig is set, null
 * included, in one field and returning it unchanged from getRawConfig.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `GroupConversationSettingQuitGroupPlugin$$Impl` : GroupConversationSettingQuitGroupPlugin(),
    RawConfigHolder {
    private var config: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        config = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }
}
