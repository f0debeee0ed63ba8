package com.alibaba.taurus.im.notification.bannerv2.view

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

/**
 * Nothing is cached here. Every slot property is read from the current config on each access, so
 * values follow the most recent RawConfig.
 */
open class `HomeTopBarPrototype$$Impl` : HomeTopBarPrototype(), RawConfigHolder, EmptyImplMark {
    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    override val code: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_code", this)

    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    override val extensionId: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_extension_id", this)

    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    override val extensionType: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_extension_type", this)

    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    override val payloads: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_payloads", this)

    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    override val constraints: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_constraints", this)

    @get:Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    override val launchParams: String?
        get() = SlotUtils.getStringValue(config, "taurus_prototype_launch_params", this)

    /**
     * 判断当前扩展的SlotImpl是否为空扩展
     *
     * @return true 如果SlotImpl为空扩展
     */
    override fun isEmpty(): Boolean {
        return true
    }

    /**
     * 原始配置的数据容器
     */
    private var config: RawConfig? = null

    override fun getRawConfig(): RawConfig? {
        return config
    }

    /**
     * Setting a new config changes every slot value at once. Passing null leaves SlotUtils with no
     * config to read from.
     */
    override fun setRawConfig(rawConfig: RawConfig?) {
        this.config = rawConfig
    }
}
