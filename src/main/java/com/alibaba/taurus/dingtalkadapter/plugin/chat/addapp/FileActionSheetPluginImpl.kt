/*
 * Supplies the prototype and sort values for FileActionSheetPlugin from an injected RawConfig.
 * Each getter reads its slot key through SlotUtils, passing this object as context. Until
 * setRawConfig is called, getSortIndex returns null. isEmpty reports true unconditionally,
 * alongside the EmptyImplMark marker.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `FileActionSheetPlugin$$Impl`() : FileActionSheetPlugin(), RawConfigHolder, EmptyImplMark  {

    /**
     * Each prototype getter reads the string stored under the same key named in its Slot
     * annotation; the two must stay in sync.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    override fun getCode() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    override fun getExtensionId() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    override fun getExtensionType() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    override fun getPayloads() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    override fun getConstraints() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    override fun getLaunchParams() = SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)

    /**
     * Reads the integer under sort using this object's condition commander; the safe call yields
     * null when no config is set.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    override fun getSortIndex(): Int? = rawConfig?.getInteger("sort", SlotUtils.getConditionCommander(this))


    /**
     * Held here so the slot getters can read it; replaced wholesale by each setRawConfig call.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig

    /**
     * Constant true, with no check of the config contents.
     */
    override fun isEmpty(): Boolean = true
}
