/*
 * Adds raw-config holding to the ding message row: setRawConfig stores the config and getRawConfig
 * returns the last one stored, or null before any.
 */
package com.alibaba.taurus.im.settings.msg.plugin

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

open class `DingMsgSettingItem$$Impl` : DingMsgSettingItem(), RawConfigHolder {

    private var rawConfig: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

}
