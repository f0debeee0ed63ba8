/*
 * Subclass of DingNavTab that reads each of its six string properties from a held RawConfig
 * through SlotUtils, keyed by a slot name that matches the key declared on that method's Slot
 * annotation. The config is injected through setRawConfig, as the RawConfigHolder contract
 * provides, and every getter reads it at call time, so until setRawConfig is called the getters
 * pass a null config to SlotUtils. The class also carries the EmptyImplMark marker and reports
 * isEmpty as true.
 */
package com.alibaba.taurus.android.ding.components.nav

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `DingNavTab$$Impl` :DingNavTab(), RawConfigHolder, EmptyImplMark{
    /**
     * Null until setRawConfig is called; nothing else in this class changes it.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    /**
     * The annotation value and the key string passed to SlotUtils are the same literal; each
     * getter below repeats this pairing, so renaming a slot means editing both.
     */
    @Slot(
        value = "taurus_prototype_code",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    override fun getCode(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)
    }

    @Slot(
        value = "taurus_prototype_extension_id",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    override fun getExtensionId(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)
    }

    @Slot(
        value = "taurus_prototype_extension_type",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    override fun getExtensionType(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)
    }

    @Slot(
        value = "taurus_prototype_payloads",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY,
    )
    override fun getPayloads(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)
    }

    @Slot(
        value = "taurus_prototype_constraints",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    override fun getConstraints(): String?{
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)
    }

    @Slot(
        value = "taurus_prototype_launch_params",
        description = "",
        defaultValue = SlotDefaultValue.EMPTY
    )
    override fun getLaunchParams(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)
    }

    /**
     * Always true here, paired with the EmptyImplMark marker interface.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
