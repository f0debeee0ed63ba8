/*
 * Extends the conversation-tab header plugin so it can also act as a RawConfigHolder, keeping
 * whatever RawConfig is set, possibly null, and returning it unchanged.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

class `SessionListHeaderSessionTabPlugin$$Impl` : SessionListHeaderSessionTabPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }
}
