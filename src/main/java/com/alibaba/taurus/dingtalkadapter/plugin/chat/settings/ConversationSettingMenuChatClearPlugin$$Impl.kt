/*
 * Stores and returns the nullable RawConfig for ConversationSettingMenuChatClearPlugin through
 * RawConfigHolder; nothing in this class reads it.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `ConversationSettingMenuChatClearPlugin$$Impl` : ConversationSettingMenuChatClearPlugin(), RawConfigHolder {
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

}
