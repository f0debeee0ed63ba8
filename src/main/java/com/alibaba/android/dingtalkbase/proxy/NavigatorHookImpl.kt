/*
 * Intercepts navigation intents and, for a fixed set of IM page links, either points them at a
 * local activity or handles them on the spot. hook reduces the intent's data to scheme, host and
 * path, then matches that string against the companion constants and a few literal URLs. For most
 * matches it sets an explicit component on the same intent and launches it through
 * startNavigation. Other matches act directly, opening a profile, the unread list, robot settings,
 * home or the translation page, and return true without starting the intent. isConversationBlocked
 * and navToRobotSettingPage serve the conversation and robot-setting branches.
 */
package com.alibaba.android.dingtalkbase.proxy

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.utils.IntentUtils
import com.alibaba.android.dingtalkim.activities.GroupAvatarSettingActivity
import com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity
import com.alibaba.android.dingtalkim.activities.ModularConfirmCreatingConversationActivity
import com.alibaba.android.dingtalkim.activities.ModularConversationNickNameSettingsActivity
import com.alibaba.android.dingtalkim.activities.ModularConversationOwnerManagerActivity
import com.alibaba.android.dingtalkim.activities.ModularMemberActivity
import com.alibaba.android.dingtalkim.activities.ModularMineGroupConversationActivity
import com.alibaba.android.dingtalkim.activities.ModularMsgForwardActivity
import com.alibaba.android.dingtalkim.activities.groupmanager.ModularRemoveMyAddedConversationMembersActivity
import com.alibaba.android.dingtalkim.activities.groupmanager.ModularRemoveMyAddedConversationMembersDialogActivity
import com.alibaba.android.dingtalkim.base.model.BotModelObject
import com.alibaba.android.dingtalkim.translate.TranslateUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.DoraemonLog
import com.alibaba.doraemon.navigator.NavHook
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingtalkadapter.plugin.message.UnreadClickPlugin
import com.alibaba.taurus.im.chatmsg.ChatMsgClassifyActivity
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.robot.IMAddRobotActivity
import com.alibaba.taurus.im.robot.IMRobotMiddleActivity
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import java.util.concurrent.ConcurrentHashMap

class NavigatorHookImpl : NavHook {
    private val resolveCache: MutableMap<String, ResolveInfo> = ConcurrentHashMap<String, ResolveInfo>()

    /**
     * Returns true when the intent was consumed here, whether it was launched, handled directly or
     * refused as a blocked conversation. Returns false when the data is missing, no rule matched,
     * or a matched rule left substitute empty; in those cases nothing is started and the intent's
     * component is not touched.
     */
    override fun hook(context: Context, intent: Intent, requestCode: Int): Boolean {
        val uri = intent.data
        var originUri = uri
        // A plain-text ACTION_SEND with no data is treated as the forward link, so shared text
        // goes to ModularMsgForwardActivity.
        if (uri == null && Intent.ACTION_SEND == intent.action && "text/plain" == intent.type) {
            originUri = Uri.parse(FORWARD_URL)
        }

        // build url string
        if (originUri != null) {
            // The app's callers build these links on the QR host qr.dingtalk.com (IMConstant,
            // IMInterfaceImpl, ...); the hook's own URLs below name it qr.imapp.example.
            val host = if (originUri.host == "qr.dingtalk.com") "qr.imapp.example" else originUri.host
            val url = originUri.scheme + "://" + host + originUri.path
            // Only whether this ends up non-empty is read below. Its text is never written into
            // the intent, which keeps its original data and extras.
            var substitute = ""

            when (url) {
                AVATAR_SETTING_URL -> {
                    substitute = AVATAR_SETTING_NEW_URL
                    intent.component = ComponentName(context, GroupAvatarSettingActivity::class.java)
                }

                GROUP_CHAT_MEMBER_URL, GROUP_CHAT_MEMBER_V2_URL -> {
                    substitute = GROUP_CHAT_MEMBER_NEW_URL
                    intent.component = ComponentName(context, ModularMemberActivity::class.java)
                }

                CONVERSATION_URL, CONVERSATION_HTTP_URL, CONVERSATION_SCHEME_URL -> {
                    // A blocked conversation returns true, so the link is consumed and no chat
                    // page opens; the user only sees the toast shown by isConversationBlocked.
                    if (isConversationBlocked(intent)) {
                        IMLogger.logError(LOG_TAG, "conv in black list, cannot open!")
                        return true
                    } else {
                        substitute = CONVERSATION_NEW_URL
                        intent.component = ComponentName(context, ModularChatMsgActivity::class.java)
                    }
                }

                UNREAD_MEMBER_URL -> {
                    val obj = intent.getSerializableExtra("message")
                    // Needs both a Message in the "message" extra and an Activity context. The
                    // read list opens only if the plugin's canShow allows it.
                    if (obj is Message && context is Activity) {
                        val plugin = UnreadClickPlugin()
                        plugin.setMessage(obj)
                        if (plugin.canShow()) {
                            plugin.openReadList(context)
                        }
                    } else {
                        IMLogger.logError(
                            LOG_TAG,
                            "invalid params: $obj, ${context::class.java.name}"
                        )
                    }
                    // Consumed in every case, including invalid extras or canShow being false, so
                    // nothing else opens this link.
                    return true
                }
                PROFILE_URL -> {
                    val userIdString: String? = originUri.getQueryParameter("profile")
                    val userId = userIdString?.toLongOrNull()
                    // A missing or non-numeric "profile" query value leaves substitute empty, so
                    // hook returns false for this link.
                    if (userId != null) {
                        // context is cast to Activity unchecked here, and the same applies in the
                        // HOME_URL branch.
                        ContactInterface.getInterfaceImpl().navToUserProfile(context as Activity, userId)
                        return true
                    } else {
                        substitute = ""
                    }
                }
                "https://qr.imapp.example/group_chat_confirm.html" -> {
                    substitute = GROUP_CHAT_CONFIRM_NEW_URL
                    intent.component = ComponentName(context, ModularConfirmCreatingConversationActivity::class.java)
                }
                ROBOT_SETTING_URL -> {
                    // Handled directly and always consumed; a missing robot model is only logged.
                    val model: BotModelObject? = IntentUtils.getSerializableExtra(intent, "intent_key_robot_object") as BotModelObject?
                    if (model != null) {
                        navToRobotSettingPage(context, model)
                    } else {
                        IMLogger.logError(LOG_TAG, "botModelObject is null!")
                    }
                    return true
                }
                "https://qr.imapp.example/conversation/add_robot.html" -> {
                    substitute = ADD_ROBOT_URL
                    intent.component = ComponentName(context, IMAddRobotActivity::class.java)
                }
                "https://qr.imapp.example/conversation/conversation_owner_settings.html" -> {
                    substitute = OWNER_SETTINGS_NEW_URL
                    intent.component = ComponentName(context, ModularConversationOwnerManagerActivity::class.java)
                }
                "https://qr.imapp.example/conversation/robots_market.html" -> {
                    substitute = ROBOTS_MARKET_URL
                    intent.component = ComponentName(context, IMRobotMiddleActivity::class.java)
                }

                "https://qr.imapp.example/conversation/robot_middle_page.html" -> {
                    substitute = ROBOT_MIDDLE_PAGE_URL
                    // The robot user id defaults to 0 when the extra is absent. The getUserProfile
                    // call's result is not used before the page is launched.
                    val robotUserId = IntentUtils.getLongExtra(intent, "im_robot_user_id", 0L)
                    ContactInterface.getInterfaceImpl().getUserProfile(robotUserId, null)
                    intent.component = ComponentName(context, IMRobotMiddleActivity::class.java)
                }

                MODIFY_GROUP_NICK_URL -> { // the group settings' "my group nick" row
                    // The substitute is the matched URL itself; being non-empty is all that is
                    // needed for startNavigation to run.
                    substitute = MODIFY_GROUP_NICK_URL
                    intent.component = ComponentName(context, ModularConversationNickNameSettingsActivity::class.java)
                }

                MINE_GROUP_CONVERSATION_URL -> {
                    intent.component =
                        ComponentName(context, ModularMineGroupConversationActivity::class.java)
                    substitute = MINE_GROUP_CONVERSATION_NEW_URL
                }

                HOME_URL -> {
                    // Goes to the home page with the intent's extras and never launches this
                    // intent.
                    MainModuleInterface.getInterfaceImpl().nav2HomePage(context as Activity, intent.extras)
                    return true
                }

                REMOVE_ADDED_MEMBERS_URL -> {
                    // Absent extras, or extras that are not ArrayLists, count as size 0.
                    var uidsSize = 0
                    intent.getSerializableExtra("intent_key_uids")?.let {
                        if(it is ArrayList<*>) {
                            uidsSize = it.size
                        }
                    }
                    var removeUidsSize = 0
                    intent.getSerializableExtra("intent_key_removed_uids")?.let {
                        if(it is ArrayList<*>) {
                            removeUidsSize = it.size
                        }
                    }

                    // At most one uid and nothing already removed picks the dialog. For example, 1
                    // uid with 0 removed opens the dialog; 3 uids, or 1 uid with 1 removed, opens
                    // the full page.
                    if (uidsSize <= 1 && removeUidsSize < 1) {
                        substitute = REMOVE_ADDED_MEMBERS_DIALOG_URL
                        intent.component = ComponentName(context, ModularRemoveMyAddedConversationMembersDialogActivity::class.java)
                    } else {
                        substitute = REMOVE_ADDED_MEMBERS_NEW_URL
                        intent.component = ComponentName(context, ModularRemoveMyAddedConversationMembersActivity::class.java)
                    }
                }

                CONVERSATION_SEARCH_URL -> {
                    substitute = RECORD_SEARCH_URL
                    intent.component = ComponentName(context, ChatMsgClassifyActivity::class.java)
                }

                "https://qr.imapp.example/conversation/chat_conversation_ai_settings.html" -> {
                    // Opens the translation language page and consumes the link without using the
                    // intent.
                    TranslateUtils.openTranslateLanguagePage()
                    return true
                }

                FORWARD_URL -> {
                    substitute = FORWARD_NEW_URL
                    intent.component = ComponentName(context, ModularMsgForwardActivity::class.java)
                }
            }

            // Covers an unmatched url and the profile branch without a usable id.
            if (substitute.isEmpty()) {
                return false
            }

            // Launch failures are caught and logged inside startNavigation, so hook still returns
            // true after a failed start.
            startNavigation(context, intent, requestCode)
            return true
        }
        return false
    }

    /**
     * Prefers a Conversation serialized in the "conversation" extra and falls back to an in-memory
     * lookup by "conversation_id". If neither yields a conversation, or the conversation service
     * is unavailable, degradeType is null and the conversation counts as not blocked.
     */
    private fun isConversationBlocked(intent: Intent): Boolean {
        var conversation = intent.getSerializableExtra("conversation") as? Conversation
        if(conversation == null) {
            val convLocalId = intent.getStringExtra("conversation_id")
            conversation = IMEngine.getIMService(ConversationService::class.java)
                ?.getConversationFromMemory(convLocalId)
        }
        val degradeType = conversation?.localExtras("key_conv_degrade_type")
        // Only the exact local extra value "1" blocks the conversation; any other value, or none,
        // lets it open.
        if (degradeType == "1") {
            ToastUtil.showToast(DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(R.string.conv_degrade_black_tips))
            return true
        }
        return false
    }

    private fun navToRobotSettingPage(context: Context, botModel: BotModelObject?) {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // Missing config service, env config or key all yield null, which is logged before
        // returning without navigating.
        val robotHost: String? = configService?.getEnvConfig()?.configJson?.getString("im_robot_host")
        if(robotHost.isNullOrEmpty()) {
            IMLogger.logError(LOG_TAG, "navToRobotSettingPage with empty url!")
            return
        }
        // The try catches failures in reading the flavor config, parsing the URL and navigating;
        // each is logged and never rethrown.
        try {
            val settingPath = FlavorConfigUtils.getStringConfig(R.string.robot_setting_path)
            if(settingPath.isNullOrEmpty()) {
                IMLogger.logError(LOG_TAG, "robot setting path is empty!")
                return
            }
            val finalUrl: String = robotHost + settingPath + botModel?.botUid
            val navService = BundlePlatform.getService(NavService::class.java)
            navService?.navigate(context, Uri.parse(finalUrl))
        } catch (e: Exception) {
            IMLogger.logException(LOG_TAG, "navToRobotSettingPage with invalid url!", e)
        }
    }

    /**
     * Launches the prepared intent, using startActivityForResult only when the context is an
     * Activity and requestCode is not -1.
     */
    private fun startNavigation(context: Context, intent: Intent, requestCode: Int) {
        val deviceModel = Build.getMODEL()
        // Drop the intent action on these device models
        if (deviceModel != null) {
            when {
                // The action is cleared on the intent passed in, so the change is also visible to
                // anything that holds this intent afterwards.
                deviceModel.contains("1607-A01") -> intent.action = null
                deviceModel.contains("1605-A01") -> intent.action = null
            }
        }
        try {
            if (context is Activity && requestCode != -1) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            DoraemonLog.e(LOG_TAG, "navigate to " + intent.component?.className + " failed.")
            DoraemonLog.outLogError(
                LOG_TAG,
                "NavigatorImpl startActivity:" + intent.component?.className + " exception:" + e
            )
        }
    }

    companion object {
        const val CONVERSATION_NEW_URL = "https://qr.imapp.example/page/conversation_new"
        const val CONVERSATION_URL = "https://qr.imapp.example/page/conversation"
        const val CONVERSATION_HTTP_URL = "http://qr.imapp.example/page/conversation"
        const val CONVERSATION_SCHEME_URL = "imapp://imappclient/page/conversation"
        const val ROBOT_MIDDLE_PAGE_URL = "https://qr.imapp.example/conversation/robot_middle_page_new.html"
        const val ROBOTS_MARKET_URL = "https://qr.imapp.example/conversation/robots_market_new.html"
        const val ADD_ROBOT_URL = "https://qr.imapp.example/conversation/add_robot_new.html"
        const val LOG_TAG = "NavigatorHookImpl"
        const val FORWARD_URL = "https://qr.imapp.example/im/forward.html"
        const val FORWARD_NEW_URL = "https://qr.imapp.example/im/forward_new.html"
        const val SINGLECHAT_SETTINGS_URL = "https://qr.imapp.example/conversation/singlechat_settings.html"
        const val SINGLECHAT_SETTINGS_NEW_URL =
            "https://qr.imapp.example/conversation/singlechat_settings_new.html"
        const val SETTINGS_URL = "https://qr.imapp.example/conversation/settings.html"
        const val SETTINGS_NEW_URL = "https://qr.imapp.example/conversation/settings_new.html"
        const val GROUP_CHAT_MEMBER_URL = "https://qr.imapp.example/group_chat_member.html"
        const val GROUP_CHAT_MEMBER_V2_URL = "https://qr.imapp.example/group_chat_member_v2.html"
        const val GROUP_CHAT_MEMBER_NEW_URL = "https://qr.imapp.example/group_chat_member_new.html"
        const val CONVERSATION_SEARCH_URL = "https://qr.imapp.example/page/conversation_search.html"
        const val RECORD_SEARCH_URL = "https://qr.imapp.example/chat/record_search.html"
        const val AVATAR_SETTING_URL = "https://qr.imapp.example/im/avatar_setting.html"
        const val AVATAR_SETTING_NEW_URL = "https://qr.imapp.example/im/avatar_setting_new.html"
        const val UNREAD_MEMBER_URL = "https://qr.imapp.example/msg_unread_member.html"
        const val REMOVE_ADDED_MEMBERS_URL = "https://qr.imapp.example/page/remove_my_added_members_internal"
        const val REMOVE_ADDED_MEMBERS_NEW_URL = "https://qr.imapp.example/page/remove_my_added_members_internal_new"
        const val REMOVE_ADDED_MEMBERS_DIALOG_URL = "https://qr.imapp.example/page/remove_my_added_members_internal_new_dialog"
        const val PROFILE_URL = "imapp://imappclient/page/profile"
        const val ROBOT_SETTING_URL =
            "https://qr.imapp.example/conversation/robot_setting.html"
        const val OWNER_SETTINGS_NEW_URL = "https://qr.imapp.example/conversation/conversation_owner_settings_new.html"
        const val MINE_GROUP_CONVERSATION_URL =
            "https://qr.imapp.example/mine_group_conversation.html"
        const val MINE_GROUP_CONVERSATION_NEW_URL =
            "https://qr.imapp.example/mine_group_conversation_new.html"
        const val GROUP_CHAT_CONFIRM_NEW_URL = "https://qr.imapp.example/group_chat_confirm_new.html"
        const val HOME_URL = "https://qr.imapp.example/ding/home.html"
        const val MODIFY_GROUP_NICK_URL = "https://qr.imapp.example/im/modify_group_nick_new"
    }
}
