/*
 * Concrete plugin class whose prototype fields come from an injected RawConfig. setRawConfig
 * stores the config, and each getter looks up its slot key through SlotUtils.getStringValue. The
 * @Slot annotations declare those same keys with an empty default. The class also carries
 * EmptyImplMark, and isEmpty returns true.
 */
package com.alibaba.taurus.account.kit.login.h5

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class CustomH5LoginJsonActionImpl : CustomH5LoginJsonAction(), RawConfigHolder, EmptyImplMark {
    /**
     * Raw Config
     */
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig

    /**
     * extension id.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_id")
    override fun getExtensionId(): String? {
        // The key literal repeats the @Slot value; changing one without the other makes the
        // declared slot and the actual lookup disagree.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_id", this)
    }

    /**
     * prototype code.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_code")
    override fun getCode(): String? {
        // Same pattern as getExtensionId: this instance and its config are passed to SlotUtils
        // with the prototype code key.
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_code", this)
    }

    /**
     * extension type.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_extension_type")
    override fun getExtensionType(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_extension_type", this)
    }

    /**
     * payloads.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_payloads")
    override fun getPayloads(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_payloads", this)
    }

    /**
     * constraints.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_constraints")
    override fun getConstraints(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_constraints", this)
    }

    /**
     * launch params.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "taurus_prototype_launch_params")
    override fun getLaunchParams(): String? {
        return SlotUtils.getStringValue(rawConfig, "taurus_prototype_launch_params", this)
    }

    /**
     * Returns true whatever rawConfig holds, matching the EmptyImplMark interface this class
     * implements.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
