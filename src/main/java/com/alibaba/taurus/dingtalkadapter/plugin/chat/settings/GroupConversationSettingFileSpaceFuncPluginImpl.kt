/*
 * Extends the group-files plugin with a nullable RawConfig slot that setRawConfig stores and
 * getRawConfig returns unchanged, null until set; all plugin behaviour is inherited.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `GroupConversationSettingFileSpaceFuncPlugin$$Impl` : GroupConversationSettingFileSpaceFuncPlugin(), RawConfigHolder {

    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig
}
