/*
 * Picks the custom session list plugin for a tab from the session list type that the IM interface
 * implementation reports. Both candidate plugins are created once per instance and reused on every
 * lookup.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.sessionsationlist

import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.session.load.CustomSessionListPluginInterface
import com.alibaba.android.dingtalkim.session.plugin.CustomSessionListPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.dingtalkadapter.encrypt.ModularIMInterfaceImpl
import com.alibaba.taurus.dingtalkadapter.im.special.SpecialFocusSessionListPluginImpl

@RegisterPlugin(value = "chat_session_customTabListLoader", cacheType = PluginCacheType.CACHE)
open class CustomTabSessionListPlugin : CustomSessionListPluginInterface {

    private val sendByMePlugin = SendByMeSessionListPluginImpl()
    private val specialFocusPlugin = SpecialFocusSessionListPluginImpl()

    /**
     * Tab 8 always gets null. For any other tab, type 2 returns the send-by-me plugin, type 3
     * returns the special-focus plugin, and any other type returns null.
     */
    override fun getSessionListPlugin(tab: Int): CustomSessionListPlugin? {
        if (tab == 8) {
            return null
        }
        // Throws ClassCastException if the registered implementation is not a
        // ModularIMInterfaceImpl.
        val impl = IMInterface.getInterfaceImpl() as ModularIMInterfaceImpl
        return when (impl.sessionListType) {
            2 -> sendByMePlugin
            3 -> specialFocusPlugin
            else -> null
        }
    }
}
