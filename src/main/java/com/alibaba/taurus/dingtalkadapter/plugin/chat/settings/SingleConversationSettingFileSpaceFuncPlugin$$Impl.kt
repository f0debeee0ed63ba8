/*
 * Adds to the file-space plugin a raw-configuration holder: setRawConfig stores the value as given
 * and getRawConfig returns it, null until set.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `SingleConversationSettingFileSpaceFuncPlugin$$Impl` : SingleConversationSettingFileSpaceFuncPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(param: RawConfig?) {
        rawConfig = param
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
