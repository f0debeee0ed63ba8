/*
 * Title-menu entry that opens chat settings. getMenuObject picks the icon and title from the
 * conversation type, its tag, file-helper status and whether the peer is a service account.
 * onSelected runs openChatSettings, which records click tracking and opens the peer's
 * service-window web page when its profile has one. Otherwise it resolves a settings URL and
 * navigates there. isVisible always returns true.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.titlemenu

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.action.MenuObject
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.impls.ConversationNavigator
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.GroupAdminUtils
import com.alibaba.android.dingtalkim.ut.IMUtUtils
import com.alibaba.android.dingtalkim.utils.ServiceAccountUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface

/**
 * Registered under the plugin key "chat_title_setting_menu".
 */
@RegisterPlugin("chat_title_setting_menu")
open class ChatSettingMenuPlugin : AbsChatTitleMenuPlugin() {
    /**
     * 打开会话详情
     *
     */
    protected open fun openChatSettings() {
        // Does nothing until handleContext has supplied a conversation.
        val conversation = conversation ?: return

        //点击群设置
        if (!ConversationUtils.isOtoConversationId(conversation.conversationId())) {
            // The group-setting click is tracked for every conversation whose id is not a
            // one-to-one id, even when a web page opens afterwards.
            DoraemonTools.getTracker().ctrlClicked("GroupSetting_Click", null)
        }
        // 针对单聊先获取下用户信息
        var userProfile: UserProfileObject? = null
        // Only type 1 conversations look up the peer profile; for any other type, null goes to
        // getServiceWindowUrl.
        if (conversation.type() == 1) {
            userProfile = ContactInterface.getInterfaceImpl().getUserProfile(ConversationUtils.getPeerUid(conversation.conversationId()))
        }
        // 服务号有跳转链接时直接打开网页
        val serviceAccountHandlerResult = ServiceAccountUtils.getServiceWindowUrl(userProfile)
        // A nonempty service-window URL ends the method here, so neither detail-set tracking nor
        // settings navigation happens.
        if (!TextUtils.isEmpty(serviceAccountHandlerResult)) {
            val bundle = Bundle()
            bundle.putString("url", serviceAccountHandlerResult)
            LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(activity, bundle)
            return
        }
        //埋点
        val args: MutableMap<String, String> = HashMap()
        // The tracking property is "1" for a group admin and "0" otherwise.
        args["is_group_manager"] = if (GroupAdminUtils.isGroupAdmin(conversation)) "1" else "0"
        IMUtUtils.trackConversationClickWithProps(conversation, "chat_detailset_click", args)


        // 默认打开聊天设置
        var settingUrl = ConversationUtils.getSettingUrl(conversation)

        // The file helper gets its own page unless its settings are disabled. Otherwise tags 5, 24
        // and 12 share one public settings page, and any other tag keeps the getSettingUrl result.
        // For example, a tag-24 chat that is not the file helper opens the public page.
        if (ConversationUtils.isFileHelper(conversation) && !ConversationUtils.isFileHelperSettingsDisabled()) {
            settingUrl = "https://qr.chat.example/fileshelper/settings.html"
        } else {
            when (conversation.tag()) {
                5L -> {
                    settingUrl = "https://qr.chat.example/conversation/public_settings.html"
                }
                24L -> {
                    settingUrl = "https://qr.chat.example/conversation/public_settings.html"
                }
                12L -> {
                    settingUrl = "https://qr.chat.example/conversation/public_settings.html"
                }
            }
        }
        val bundle: Bundle?
        // 跳转会话设置
        bundle = Bundle()
        // The context's conversationId travels under "intent_key_menu_seed", falling back to 0
        // when there is no context.
        bundle.putLong("intent_key_menu_seed", pluginContext?.conversationId ?: 0L)
        ConversationNavigator.navToChatSetting(activity, settingUrl, conversation, bundle)
    }

    override fun getMenuObject(): MenuObject? {
        // The profile is looked up for every conversation type but is read only in the
        // service-account branch.
        val userProfile = ContactInterface.getInterfaceImpl().getUserProfile(ConversationUtils.getPeerUid(conversation!!.conversationId()))

        // 返回群设置或者会话设置
        val setting = MenuObject()
        // Only type 2 with a tag other than 24 gets the group-info title. A type 2, tag 24 chat
        // falls through to the tag branch and gets the one-to-one title. Every branch but the
        // service-account one uses icon_more.
        if (conversation!!.type() == 2 && conversation!!.tag() != 24L) {
            setting.icon = createIcon(R.string.icon_more, false)
            setting.title = DinggovAppContext.getApplication().getString(R.string.dt_accessibility_conversation_group_chat_info)
        } else if (ConversationUtils.isFileHelper(conversation)) {
            setting.icon = createIcon(R.string.icon_more, false)
            setting.title = DinggovAppContext.getApplication().getString(R.string.conversation_setting_OTO)
        } else {
            when (conversation!!.tag()) {
                5L -> {
                    setting.icon = createIcon(R.string.icon_more, false)
                    setting.title = DinggovAppContext.getApplication().getString(R.string.conversation_setting_OTO)
                }
                24L -> {
                    setting.icon = createIcon(R.string.icon_more, false)
                    setting.title = DinggovAppContext.getApplication().getString(R.string.conversation_setting_OTO)
                }
                else ->                         // 服务号
                    if (ServiceAccountUtils.isServiceAccount(userProfile)) {
                        // Service-account peers get the service-window icon instead of icon_more.
                        setting.icon = createIcon(R.string.icon_servicewindow_line, false)
                        setting.title = DinggovAppContext.getApplication().getString(R.string.conversation_setting_OTO)
                    } else {
                        setting.icon = createIcon(R.string.icon_more, false)
                        setting.title = DinggovAppContext.getApplication().getString(R.string.conversation_setting_OTO)
                    }
            }
        }
        return setting
    }

    override fun isVisible(): Boolean {
        return true
    }

    /**
     * The activity argument is ignored; openChatSettings uses the one stored by handleContext.
     */
    override fun onSelected(activity: Activity) {
        openChatSettings()
    }
}
