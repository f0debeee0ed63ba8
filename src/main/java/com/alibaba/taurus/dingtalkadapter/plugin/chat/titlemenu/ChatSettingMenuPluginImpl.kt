/*
 * Configurable form of ChatSettingMenuPlugin. The framework supplies a RawConfig through
 * setRawConfig. getSortIndex then reads the integer "sort" slot from that config, evaluated with
 * this plugin's condition commander.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

/**
 * 会话详情菜单插件
 */
class `ChatSettingMenuPlugin$$Impl` : ChatSettingMenuPlugin(), RawConfigHolder {
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

    @Slot(description = "", value = "sort", defaultValue = SlotDefaultValue.EMPTY)
    override fun getSortIndex(): Int? {
        // Before any config is set, the sort index is null; the slot's declared default is EMPTY.
        val rawConfig = config ?: return null
        return rawConfig.getInteger("sort", SlotUtils.getConditionCommander(this))
    }
}
