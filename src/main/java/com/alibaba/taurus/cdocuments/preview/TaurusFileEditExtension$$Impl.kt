/*
 * Supplies the concrete subclass of TaurusFileEditExtension whose six string properties are read
 * from a RawConfig held in one mutable field. A caller first hands in the config through
 * setRawConfig. Each getter then passes that config, its key and this instance to
 * SlotUtils.getStringValue. Each key repeats the getter's @Slot value, so a rename must change
 * both strings together. isEmpty reports true, in line with the EmptyImplMark marker the class
 * also carries.
 */
package com.alibaba.taurus.cdocuments.preview

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

class `TaurusFileEditExtension$$Impl` : TaurusFileEditExtension(), RawConfigHolder, EmptyImplMark {

    /**
     * Stays null until setRawConfig runs. Every getter reads it at call time, so setting a new
     * config changes the results of all later getter calls.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    @Slot(value = "taurus_prototype_code",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    /**
     * Every getter here declares an empty description and SlotDefaultValue.EMPTY as its default,
     * and differs from the others only in its key.
     */
    override fun getCode(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)
    }

    @Slot(value = "taurus_prototype_extension_id",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    override fun getExtensionId(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)
    }

    @Slot(value = "taurus_prototype_extension_type",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    override fun getExtensionType(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)
    }

    @Slot(value = "taurus_prototype_payloads",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    override fun getPayloads(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)
    }

    @Slot(value = "taurus_prototype_constraints",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    override fun getConstraints(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)
    }

    @Slot(value = "taurus_prototype_launch_params",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY)
    override fun getLaunchParams(): String {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)
    }

    /**
     * Returns true whether or not a config has been set, so any check on isEmpty sees this
     * instance as empty.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
