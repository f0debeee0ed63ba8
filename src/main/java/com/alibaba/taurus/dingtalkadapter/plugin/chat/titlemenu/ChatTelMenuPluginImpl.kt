package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `ChatTelMenuPlugin$$Impl` : ChatTelMenuPlugin(), RawConfigHolder {
    /**
     * While this is null, getSortIndex returns null.
     */
    override var rawConfig: RawConfig? = null

    @Slot(description = "", value = "sort", defaultValue = SlotDefaultValue.EMPTY)
    override fun getSortIndex(): Int? {
        val rawConfig = rawConfig ?: return null
        // The "sort" value is resolved with this plugin's condition commander.
        return rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this))
    }
}
