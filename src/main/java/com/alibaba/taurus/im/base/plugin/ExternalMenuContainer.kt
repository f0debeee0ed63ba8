/*
 * Exposes one shared container whose getMenus returns the ChatMsgMenu plugin values configured for
 * the external chat message menu slot. The inner registered container loads its merged config once
 * when it is built. The framework can later swap that config through the RawConfigHolder setter.
 * Every lookup reads whichever config is held at call time.
 */
package com.alibaba.taurus.im.base.plugin

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

/**
 * 外部菜单容器
 */
class ExternalMenuContainer {

    private val innerContainer = MenuContainerInner()

    /**
     * 获取插件菜单列表
     */
    fun getMenus() = innerContainer.loadChatMsgMenus()

    @RegisterContainer("im_external_chat_msg_menu_container")
    open inner class MenuContainerInner : RawConfigHolder {

        private var rawConfig: RawConfig? = null

        init {
            // If no config manager instance exists yet, the config starts as null until
            // setRawConfig supplies one.
            rawConfig = if (ConfigManagerImpl.getInstance() == null) null else
                ConfigManagerImpl.getInstance().getMergedConfig("im_external_chat_msg_menu_container")
        }

        override fun setRawConfig(rawConfig: RawConfig?) {
            this.rawConfig = rawConfig
        }

        override fun getRawConfig() = rawConfig

        @Slot(value = "im_external_chat_msg_menu_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
        open fun loadChatMsgMenus() =
            SlotUtils.getPluginValues(rawConfig, "im_external_chat_msg_menu_slot", this, "", ChatMsgMenu::class.java)
    }

    companion object {
        /**
         * Created eagerly with the companion, so getInstance hands every caller the same container
         * and inner config holder.
         */
        private val instance = ExternalMenuContainer()

        @JvmStatic
        fun getInstance() = instance
    }
}
