/*
 * Backs the prototype's configuration getters with string slots read from a raw config, which the
 * holder interface lets callers set and read. Each getter passes the stored config, its own slot
 * key and this instance to SlotUtils.getStringValue. Until setRawConfig runs, config is null and
 * each getter returns whatever SlotUtils gives for a null config. isEmpty always reports true,
 * matching the EmptyImplMark interface this class also carries.
 */
package com.alibaba.taurus.im.notification.bannerv2.view

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `HomeTopBarPrototype$$Impl` : HomeTopBarPrototype(), RawConfigHolder, EmptyImplMark {
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    override fun getCode(): String? = SlotUtils.getStringValue(config, "taurus_prototype_code", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    override fun getExtensionId(): String? = SlotUtils.getStringValue(config, "taurus_prototype_extension_id", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    override fun getExtensionType(): String? = SlotUtils.getStringValue(config, "taurus_prototype_extension_type", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    override fun getPayloads(): String? = SlotUtils.getStringValue(config, "taurus_prototype_payloads", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    override fun getConstraints(): String? = SlotUtils.getStringValue(config, "taurus_prototype_constraints", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    override fun getLaunchParams(): String? = SlotUtils.getStringValue(config, "taurus_prototype_launch_params", this)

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

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.config = rawConfig
    }
}
