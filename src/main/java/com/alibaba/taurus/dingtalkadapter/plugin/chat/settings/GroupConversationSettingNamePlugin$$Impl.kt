/*
 * Subclass of the group-name plugin that also implements RawConfigHolder, storing any RawConfig it
 * is given in one nullable field and handing it back unchanged.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `GroupConversationSettingNamePlugin$$Impl` : RawConfigHolder, GroupConversationSettingNamePlugin() {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
