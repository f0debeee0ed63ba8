/*
 * Supplies the delegate log service for the logging plugin by looking it up through the plugin
 * slot framework, using the raw config stored on this instance. It overrides the base lookup that
 * returns null, so the base init stores whatever this lookup finds.
 */
package com.alibaba.android.taurus.extension.service

import com.alibaba.android.dingtalk.extension.service.LogService
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `TaurusLogService$$Impl` : TaurusLogService(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(config: RawConfig?) {
        this.rawConfig = config
    }

    override fun getRawConfig(): RawConfig? {
        return this.rawConfig
    }

    @Slot(
        value = "isv_get_delegate_log_service",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    /**
     * This uses rawConfig as it stands when called, so the config should be set before init runs
     * the lookup. The final false argument is passed through to SlotUtils unchanged.
     */
    override fun getDelegateLogService(): LogService? {
        return SlotUtils.getPluginValue(
            this.rawConfig,
            "isv_get_delegate_log_service",
            this,
            "open_logService",
            LogService::class.java,
            false
        )
    }
}
