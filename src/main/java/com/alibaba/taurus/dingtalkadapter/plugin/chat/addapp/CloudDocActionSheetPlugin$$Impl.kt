/*
 * Provides a CloudDocActionSheetPlugin whose configurable values are read from a RawConfig handed
 * in through setRawConfig. Each string getter passes its own slot key, the held config and this
 * instance to SlotUtils.getStringValue, and the sort index is read as an integer. Until
 * setRawConfig is called the config is null, and getSortIndex then returns null. The class also
 * carries EmptyImplMark, and isEmpty always reports true.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `CloudDocActionSheetPlugin$$Impl` : CloudDocActionSheetPlugin(), RawConfigHolder, EmptyImplMark {

    /**
     * The one config all getters read from. It stays null until setRawConfig is called, and a
     * later call replaces it.
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    @Slot(value = "taurus_prototype_code", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getCode(): String? {
        // The key string repeats the @Slot value above it, so the two must be kept equal when
        // either is renamed; the same pattern holds for every getter below.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)
    }

    @Slot(value = "taurus_prototype_extension_id", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getExtensionId(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)
    }

    @Slot(value = "taurus_prototype_extension_type", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getExtensionType(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)
    }

    @Slot(value = "taurus_prototype_payloads", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getPayloads(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)
    }

    @Slot(value = "taurus_prototype_constraints", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getConstraints(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)
    }

    @Slot(value = "taurus_prototype_launch_params", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getLaunchParams(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)
    }

    @Slot(value = "sort", defaultValue = SlotDefaultValue.EMPTY, description = "")
    override fun getSortIndex(): Int? {
        // A missing config yields null here rather than any default. Otherwise the integer under
        // "sort" is read using the condition commander SlotUtils builds for this instance.
        return if (rawConfig == null) null else rawConfig!!.getInteger("sort", SlotUtils.getConditionCommander(this))
    }

    /**
     * Always true regardless of rawConfig, matching the EmptyImplMark interface the class
     * declares.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
