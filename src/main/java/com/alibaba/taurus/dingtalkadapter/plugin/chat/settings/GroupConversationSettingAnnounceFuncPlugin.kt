/*
 * Registers a group-settings function entry for the group announcement, with no caching, that
 * supplies its order, icon and title as resource ids and stays out of the menu. When executed it
 * records a click statistic and works out an admin flag for the current conversation. It then
 * builds an announcement link from the conversation id, the owner id and that flag, and navigates
 * to it through NavService. The entry is switched on only for conversations of type 2 that
 * ConversationUtils does not report as limited.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.ding.tools.DingKitUtils
import com.alibaba.taurus.im.kit.R

@RegisterPlugin(value = "im_conversationSetting_announce_plugin", description = "群设置里面的群公告功能插件", cacheType = PluginCacheType.NO_CACHE)
open class GroupConversationSettingAnnounceFuncPlugin : IMConversationSettingFucPlugin() {
    /**
     * The order value is the integer of a view id resource, not a hand-picked rank.
     */
    override fun getOrder(): Int {
        return R.id.item_conversation_function_announce
    }

    override fun isVisibleInMenu(): Boolean {
        return false
    }

    override fun getIconRes(): Int {
        return R.string.icon_inform
    }

    override fun getTitleRes(): Int {
        return R.string.announce_group
    }

    override fun execute() {
        DoraemonTools.getStatistics().ctrlClicked("Announcement_GroupSetting_Click")
        val navService: NavService? = BundlePlatform.getService(NavService::class.java)
        // Nothing happens, and no error is shown, when either the conversation or the navigation
        // service is missing.
        if (null != conversation && null != navService) {
            val admins: List<String> = conversation.admins
            val isAdmin = admins.contains(LoginManager.getInstance().getAccessToken())
                    || TextUtils.equals(conversation?.ownerId.toString(), LoginManager.getInstance().getAccessToken())
            val url = DingKitUtils.buildAnnouncementBuilder(conversation?.conversationId(), conversation?.ownerId.toString(), isAdmin).toString()
            navService.navigate(activity, Uri.parse(url))
        }
    }

    /**
     * A null conversation short-circuits to false before type() is read; this uses the same type 2
     * and limited checks as the group file plugin.
     */
    override fun isSwitchOn(): Boolean {
        return conversation != null && conversation?.type() == 2 && !ConversationUtils.isLimitedConversation(conversation)
    }
}
