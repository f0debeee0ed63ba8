/*
 * Configurable form of ChatTelMenuPlugin. The framework stores a RawConfig through setRawConfig.
 * getSortIndex reads the integer "sort" slot from it, evaluated with this plugin's condition
 * commander.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `ChatTelMenuPlugin$$Impl` : ChatTelMenuPlugin(), RawConfigHolder {
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

    @Slot(description = "", value = "sort", defaultValue = SlotDefaultValue.EMPTY)
    override fun getSortIndex(): Int? {
        // Returns null until setRawConfig has supplied a config; the slot's declared default is
        // EMPTY.
        val rawConfig = config ?: return null
        return rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this))
    }
}
