/*
 * Registers the tab_container container and exposes its navigation_tab slot, which resolves tab
 * plugins from a raw config. The config first comes from the config manager's merged config for
 * the container ID, and setRawConfig can replace it later. getNavigationTabs reads whichever
 * config is current when it is called.
 */
package com.alibaba.android.dingtalk.navigationbar

import com.alibaba.android.dingtalk.openapi.navigationbar.extensionpoint.EpNavigationBar
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

/**
 * 导航栏容器
 */
@RegisterContainer(NavigationBarContainer.CONTAINER_ID)
open class NavigationBarContainer : RawConfigHolder {

    /**
     * Evaluated at construction; if getInstance returns null, the ?. call leaves the config null
     * until setRawConfig supplies one.
     */
    private var mRawConfig: RawConfig? = ConfigManagerImpl.getInstance()?.getMergedConfig(CONTAINER_ID)

    override fun setRawConfig(rawConfig: RawConfig?) {
        mRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = mRawConfig

    companion object {
        /**
         * 容器 ID
         */
        const val CONTAINER_ID = "tab_container"
    }

    /**
     * 获取导航栏插槽
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "navigation_tab")
    open fun getNavigationTabs(): List<EpNavigationBar> {
        // Hands SlotUtils the current config, the slot ID, this container and an empty string, and
        // asks for values typed as EpNavigationBar.
        return SlotUtils.getPluginValues(
            mRawConfig,
            "navigation_tab",
            this,
            "",
            EpNavigationBar::class.java
        )
    }


}
