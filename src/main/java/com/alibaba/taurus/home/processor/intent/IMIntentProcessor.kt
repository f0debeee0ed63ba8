/*
 * Routes IM-related launch intents. If the extra "to_page" is "to_App", the route in
 * "actionSchema" is opened through `NavService` after a delay. Otherwise the query parameters of
 * the intent data decide the action. "to_session" selects the conversation-list tab through a
 * local broadcast. "to_chat" also selects that tab and then opens one conversation. It uses
 * `IMInterface` for "from_notification". For "from_nav_to_home_page" it uses the `Navigator`, with
 * a `Conversation` taken from the extras or fetched by id. The callback always runs synchronously,
 * before any posted navigation, with isAsync false. It reports true for the handled cases and
 * false otherwise.
 */
package com.alibaba.taurus.home.processor.intent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.utils.MainLooperHandler
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.taurus.home.HomeLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import java.io.Serializable

/**
 * IM意图处理器
 * 
 * 功能说明：
 * - 处理IM相关的Intent参数
 * - 支持会话导航、聊天页面跳转
 * - 处理IM通知的Intent参数
 */
class IMIntentProcessor : IntentProcessor {

    override fun getTag(): String = "IMIntentProcessor"

    override fun getHookPoint(): String = "onCreate"

    override fun shouldHandle(context: Context, intent: Intent): Boolean {
        return true
    }

    override fun process(
        context: Context,
        intent: Intent,
        callback: (continueExecution: Boolean, isAsync: Boolean, modifiedIntent: Intent) -> Unit
    ) {
        if ("to_App" == intent.getStringExtra("to_page")) {
            val internalRoute = intent.getStringExtra("actionSchema")
            if (!TextUtils.isEmpty(internalRoute)) {
                // The route opens 1000 ms later on the main looper, but the callback reports true
                // right away, even if navigation then fails.
                MainLooperHandler.getInstance().postDelayed({ openAppScheme(context, internalRoute) }, 1000L)
                callback(true, false, intent)
            } else {
               // A missing or empty "actionSchema" ends with continueExecution false.
               HomeLogger.logError(getTag(), "actionSchema is empty")
               callback(false, false, intent)
            }
        } else {
            val uri = intent.data
            if (uri != null) {
                val toPage = uri.getQueryParameter("to_page")
                // A missing or unrecognised "to_page" falls through to the final false callback.
                if (toPage != null) {
                    if (toPage == "to_session") {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                            Intent("ACTION_NAVIGATOR_SELECT")
                                .putExtra("NAVIGATOR_INDEX", "conversationList")
                        )
                        callback(true, false, intent)
                        return
                    } else if (toPage == "to_chat") {
                        // The tab switch is broadcast before from_page and cid are validated, so a
                        // "to_chat" request that ends with false has still switched the tab.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(
                            Intent("ACTION_NAVIGATOR_SELECT")
                                .putExtra("NAVIGATOR_INDEX", "conversationList")
                        )
                        val fromPage = uri.getQueryParameter("from_page")
                        // A missing or unrecognised "from_page" also falls through to the final
                        // false callback.
                        if (fromPage != null) {
                            val cid = uri.getQueryParameter("conversation_id")
                            // An absent or empty "conversation_id" stops the "to_chat" path with
                            // false.
                            if (TextUtils.isEmpty(cid)) {
                                HomeLogger.logError("IMIntentProcessor", "cid is empty")
                                callback(false, false, intent)
                                return
                            }
                            if (fromPage == "from_notification") {
                                // The conversation id is passed as the second argument of
                                // `openConversationPage`, together with the original extras.
                                MainLooperHandler.getInstance().post(
                                    { openConversationPage(context, cid, intent) })
                                callback(true, false, intent)
                                return
                            } else if (fromPage == "from_nav_to_home_page") {
                                // This bundle carries the original extras into the conversation
                                // intent; it is an empty bundle when the intent has none.
                                val bundle = intent.extras ?: Bundle()
                                // The safe cast yields null when the extra is absent or is not a
                                // `Conversation`, and that case triggers a lookup by id.
                                val conversation = intent.getSerializableExtra("conversation") as? Conversation
                                // The lookup is asynchronous. The callback below reports true
                                // before it completes, and a failed lookup is only logged.
                                if (conversation == null) {
                                    (IMEngine.getIMService(ConversationService::class.java) as ConversationService)
                                        .getConversation(object : Callback<Conversation?> {
                                            override fun onSuccess(conversation: Conversation?) {
                                                onConversationLoaded(conversation)
                                            }

                                            override fun onProgress(
                                                conversation: Conversation?,
                                                i: Int
                                            ) {
                                                onConversationProgress(conversation, i)
                                            }

                                            override fun onException(code: String, reason: String) {
                                                HomeLogger.logError("IMIntentProcessor", "getConversation failed: $code, $reason")
                                            }

                                            fun onConversationProgress(
                                                conversation: Conversation?,
                                                i: Int
                                            ) {
                                                Unit
                                            }

                                            fun onConversationLoaded(conversation: Conversation?) {
                                                // A null result from the lookup opens nothing.
                                                if (conversation != null) {
                                                    postOpenConversation(
                                                        context,
                                                        conversation,
                                                        bundle
                                                    )
                                                }
                                            }
                                        }, cid, true)
                                } else {
                                    postOpenConversation(context, conversation, bundle)
                                }
                                callback(true, false, intent)
                                return
                            }
                        }
                    }
                }
            }
            callback(false, false, intent)
        }
    }

    companion object {

        /**
         * Does nothing when no `NavService` is registered; a null or empty route is still passed
         * to `Uri.parse`.
         */
        private fun openAppScheme(context: Context, internalRoute: String?) {
            val service = BundlePlatform.getService(NavService::class.java)
            if (service != null) {
                service.navigate(context, Uri.parse(internalRoute))
            }
        }

        /**
         * The `uri` argument receives the conversation id, and the context must be an `Activity`
         * because of the cast.
         */
        private fun openConversationPage(context: Context, uri: String?, intent: Intent) {
            IMInterface.getInterfaceImpl().navToConversationPage(context as Activity, uri, intent.extras, false)
        }
    }

    /**
     * Posting to the main looper means the navigation never runs inside the lookup callback's own
     * call.
     */
    private fun postOpenConversation(context: Context, t: Conversation, b: Bundle) {
        MainLooperHandler.getInstance().post { launchConversationIntent(context ,t , b) }
    }


    /**
     * The navigator is looked up by artifact name and cast without a check; the lambda fills in
     * the outgoing intent before it is launched.
     */
    private fun launchConversationIntent(context: Context, t: Conversation, b: Bundle) {
        val navigator: Navigator =
            Doraemon.getArtifact("NAVIGATOR") as Navigator
        navigator.from(context)
            .to("https://qr.dingtalk.com/page/conversation") {
                applyConversationExtras(t, b, it)
            }
    }

    /**
     * The original extras are added after "conversation", so a value under the same key in `b`
     * replaces it. Assigning `flags` replaces any flags already on this intent rather than adding
     * to them.
     */
    private fun applyConversationExtras(t: Conversation, b: Bundle, intent: Intent): Intent {
        intent.putExtra("conversation", t as Serializable)
        intent.putExtras(b)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        return intent
    }
}
