/*
 * A container registered as "translate_container" that exposes the translation plugins bound to
 * its "translate" slot. Each instance reads the merged config for that name when it is built, and
 * setRawConfig can replace that config. getTranslators hands the held config to SlotUtils to
 * produce the EpTranslate list. Callers here build a fresh instance for each lookup, so every
 * lookup reads the merged config again.
 */
package com.alibaba.android.dingtalk.translation

import com.alibaba.android.dingtalk.openapi.translation.extensionpoint.EpTranslate
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

@RegisterContainer("translate_container")
open class TranslationContainer : RawConfigHolder {

    /**
     * Stays null when the config manager has no instance yet; getTranslators then passes a null
     * config to SlotUtils.
     */
    private var rawConfig: RawConfig? = if (ConfigManagerImpl.getInstance() == null) {
        null
    } else
        ConfigManagerImpl.getInstance()
            .getMergedConfig("translate_container")

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return this.rawConfig
    }

    @Slot(value = "translate", defaultValue = SlotDefaultValue.EMPTY, description = "")
    fun getTranslators(): List<EpTranslate>? {
        return SlotUtils.getPluginValues(
            rawConfig,
            "translate",
            this,
            "",
            EpTranslate::class.java
        )
    }


}
