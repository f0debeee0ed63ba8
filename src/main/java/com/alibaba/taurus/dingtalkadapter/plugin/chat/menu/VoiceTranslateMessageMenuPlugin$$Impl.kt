/*
 * Supplies VoiceTranslateMessageMenuPlugin with its RawConfig. The holder setter and getter store
 * and return one nullable config. getSortIndex reads the "sort" integer from that config, passing
 * the condition commander that SlotUtils gives for this instance, and it yields null until
 * setRawConfig has been called with a non-null config.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `VoiceTranslateMessageMenuPlugin$$Impl` : VoiceTranslateMessageMenuPlugin(), RawConfigHolder{
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

    @Slot(value = "sort", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getSortIndex(): Int? = config?.getInteger("sort", SlotUtils.getConditionCommander(this))
}
