/*
 * Holds the raw config given to the copy plugin and reads its "sort" value through the "sort"
 * slot. setRawConfig must run before getSortIndex can return anything but null.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `CopyMenuPlugin$$Impl` : CopyMenuPlugin(), RawConfigHolder {
    /**
     * Stays null until setRawConfig is called, and then holds whatever was passed, including null.
     */
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

    /**
     * Returns null when no config is set; otherwise it reads the "sort" integer, using the
     * condition commander that SlotUtils gives for this instance.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    override fun getSortIndex(): Int? {
        return config?.getInteger("sort", SlotUtils.getConditionCommander(this))
    }
}
