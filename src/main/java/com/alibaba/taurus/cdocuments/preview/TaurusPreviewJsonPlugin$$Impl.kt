/*
 * Concrete plugin class that supplies the prototype settings of TaurusPreviewJsonPlugin from a
 * RawConfig. The config is injected through setRawConfig and kept in one field. Each overridden
 * getter then reads one string slot from it via SlotUtils, keyed by a "taurus_prototype_" name, so
 * setRawConfig has to run before the getters can return configured values. isEmpty reports true,
 * alongside the EmptyImplMark marker.
 */
package com.alibaba.taurus.cdocuments.preview

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `TaurusPreviewJsonPlugin$$Impl` : TaurusPreviewJsonPlugin(), RawConfigHolder, EmptyImplMark {

    /**
     * Held for the getters below; it stays null until setRawConfig is called, and is passed to
     * SlotUtils as it is.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    @Slot(
        value = "taurus_prototype_code",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getCode(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)
    }

    @Slot(
        value = "taurus_prototype_extension_id",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getExtensionId(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)
    }

    @Slot(
        value = "taurus_prototype_extension_type",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getExtensionType(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)
    }

    @Slot(
        value = "taurus_prototype_payloads",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getPayloads(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)
    }

    @Slot(
        value = "taurus_prototype_constraints",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getConstraints(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)
    }

    @Slot(
        value = "taurus_prototype_launch_params",
        defaultValue = SlotDefaultValue.EMPTY,
        description = ""
    )
    override fun getLaunchParams(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)
    }

    override fun isEmpty(): Boolean {
        return true
    }
}
