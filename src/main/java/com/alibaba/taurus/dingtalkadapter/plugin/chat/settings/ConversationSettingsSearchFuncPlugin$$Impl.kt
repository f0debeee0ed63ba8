/*
 * Gives the search function plugin a RawConfig slot, so a RawConfigHolder caller can store a value
 * and get back whatever was set, null included.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `ConversationSettingsSearchFuncPlugin$$Impl` : ConversationSettingsSearchFuncPlugin(), RawConfigHolder {

    private var rawConfig: RawConfig? = null

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }
}
