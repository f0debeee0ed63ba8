/*
 * Registers the search entry in conversation settings; it is hidden from the menu and always
 * switched on. execute opens the conversation search page through the Doraemon navigator and
 * passes the conversation along.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator
import java.io.Serializable

/**
 * @Tag im_conversationSetting_search_plugin
 * @brief 群设置-搜索插件
 */
@RegisterPlugin(
    cacheType = PluginCacheType.NO_CACHE,
    description = "群设置里面的搜索功能插件",
    value = "im_conversationSetting_search_plugin"
)
open class ConversationSettingsSearchFuncPlugin : IMConversationSettingFucPlugin() {

    /**
     * The sort order is taken from a resource id value.
     */
    override fun getOrder(): Int {
        return R.id.item_conversation_function_search
    }

    override fun getIconRes(): Int {
        return R.string.icon_search
    }

    override fun getTitleRes(): Int {
        return R.string.chat_action_bar_title_search
    }

    override fun isVisibleInMenu(): Boolean {
        return false
    }

    override fun execute() {
        val conversationId = conversation.conversationId()
        // The click stat is counted only for chats that the conversation id marks as not single.
        if (!ConversationUtils.isSingleChat(conversationId)) {
            DoraemonTools.getStatistics().ctrlClicked("SearchMessages_GroupSetting_Click")
        }
        val navigator = Doraemon.getArtifact("NAVIGATOR") as Navigator
        // The intent carries the id twice, under conversation_id and intent_key_menu_seed. It also
        // carries the conversation itself, cast to Serializable, and its type.
        navigator.from(activity).to("https://qr.dingtalk.com/page/conversation_search.html") {
            it.apply {
                putExtra("conversation_id", conversation.conversationId())
                putExtra("conversation", conversation as Serializable)
                putExtra("conversation_type", conversation.type())
                putExtra("intent_key_menu_seed", conversationId)
            }
        }
    }

    /**
     * Unconditionally on.
     */
    override fun isSwitchOn(): Boolean {
        return true
    }
}
