/*
 * Adds a raw-configuration holder to the single-chat function menu plugin and takes its function
 * list from that configuration. setRawConfig needs to run before createView calls getFuncPlugins.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

open class `SingleConversationSettingMenuFuncPlugin$$Impl` : SingleConversationSettingMenuFuncPlugin(), RawConfigHolder {
    private var rawConfig: RawConfig? = null

    override fun setRawConfig(param: RawConfig?) {
        rawConfig = param
    }

    override fun getRawConfig(): RawConfig? {
        return rawConfig
    }

    @Slot(value = "value", description = "", defaultValue = SlotDefaultValue.EMPTY)
    override fun getFuncPlugins(): List<IMConversationSettingFucPlugin>? {
        // Reads the IMConversationSettingFucPlugin entries under the "value" key of the held
        // config on each call; while rawConfig is null, that null is what gets passed on.
        return SlotUtils.getPluginValues<IMConversationSettingFucPlugin>(rawConfig, "value", this, "", IMConversationSettingFucPlugin::class.java)
    }
}
