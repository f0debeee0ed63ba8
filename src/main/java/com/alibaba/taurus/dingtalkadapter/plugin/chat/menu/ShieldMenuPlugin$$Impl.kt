/*
 * Extends ShieldMenuPlugin with a stored RawConfig and answers getSortIndex from that config's
 * integer under "sort", exposed as a slot of the same name; without a config, the sort index is
 * null.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.menu

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `ShieldMenuPlugin$$Impl` : ShieldMenuPlugin(), RawConfigHolder {
    /**
     * Assigned only through setRawConfig; a null value makes getSortIndex return null.
     */
    private var config: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.config = config
    }

    override fun getRawConfig(): RawConfig? {
        return config
    }

    /**
     * The local copy keeps the null check and the read on one config; the key is read with this
     * instance's condition commander.
     */
    @Slot(description = "", defaultValue = SlotDefaultValue.EMPTY, value = "sort")
    override fun getSortIndex(): Int? {
        val config = this.config
        return if (config != null) {
            config.getInteger("sort", SlotUtils.getConditionCommander(this))
        } else {
            null
        }
    }
}
