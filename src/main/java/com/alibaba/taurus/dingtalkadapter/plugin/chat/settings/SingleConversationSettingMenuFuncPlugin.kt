/*
 * Builds the single-chat function menu: one inflated view handed to a ConversationFuncManager,
 * which then gets the conversation and the plugins from getFuncPlugins. Content is made visible
 * only when that list has entries.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.view.View
import com.alibaba.android.dingtalkim.base.util.ListUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.android.dingtalkim.setting.settingfunc.ConversationFuncManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.taurus.im.kit.R

@RegisterPlugin(value = "im_single_conversationSetting_menu_func_plugin", cacheType = PluginCacheType.NO_CACHE, description = "单聊设置里面的功能插件")
open class SingleConversationSettingMenuFuncPlugin : IMConversationSettingMenuPlugin() {
    private var funcManager: ConversationFuncManager? = null

    override fun createView(): View {
        // Returning the cached view keeps funcManager and its bindings from being rebuilt.
        if (view != null) {
            return view
        }
        inflateView(menuId)
        funcManager = ConversationFuncManager(context.activity, view)

        val funcs = getFuncPlugins()
        // When ListUtils reports the list empty, nothing is bound and setContentVisible is never
        // called.
        if (!ListUtils.isEmpty(funcs)) {
            funcManager!!.bindConversation(context.conversation, context.conversationId, funcs)
            funcManager!!.setContentVisible(true)
        }

        return view
    }

    override fun getMenuId(): Int {
        return R.layout.single_con_setting_menu_item_func
    }

    @Slot
    open fun getFuncPlugins(): List<IMConversationSettingFucPlugin>? {
        return null
    }
}
