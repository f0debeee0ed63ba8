/*
 * Drives group-chat mutual translation: it decides whether a received message qualifies, asks the
 * server for a better translation, submits a user's corrected translation, and resolves a hint
 * message back to the message it points at. Eligibility combines remote config with the message's
 * local extras, where "translate" holds the translated text and "trans_to" the target language.
 * Each RPC method validates its input first, reports a failure to the listener with code "101" and
 * returns early, then forwards the server result to the caller's listener. Hint messages carry a
 * JSON CorrectionRequestModel under HINT_TARGET_REQUEST_KEY. That model is read to load the target
 * message off the calling thread, or to scroll a chat screen to it on the main thread.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate

import android.app.Activity
import com.alibaba.android.dingtalk.config.base.ConfigInterface
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.TranslateMutualCorrectRpc
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageService

/**
 * The core logic of mutual translate.
 */
class MutualTranslateBiz {
    companion object {
        private val enableKey = ConfigKey.GROUP_MUTUAL_TRANSLATE_ENABLE
        private val memberCountLimitKey = ConfigKey.GROUP_MUTUAL_TRANSLATE_ENABLE_MEMBER_COUNT_LIMIT
        /**
         * Kept as a string because the limit is read with getString. It is also the fallback when
         * the config value is not a number.
         */
        private const val DEFAULT_MEMBER_LIMIT = "100"
        private const val CORRECTION_TASK_NAME = "i18n_Correction"

        /**
         * Public keys for extras and stored values. Within this object only
         * HINT_TARGET_REQUEST_KEY is read, and it must hold a CorrectionRequestModel serialized as
         * JSON.
         */
        const val REQUEST_VERSION_KEY = "mutual_translate_request_version"
        const val CORRECTION_VERSION_KEY = "mutual_translate_correction_version"
        const val HINT_TARGET_REQUEST_KEY = "mutual_translate_hint_target_request"
        const val HINT_SENT_REQUEST_LIST_KEY = "mutual_translate_hint_sent_hint_request_list"
        const val HINT_SENT_CORRECTION_LIST_KEY = "mutual_translate_hint_sent_hint_correction_list"

        /**
         * Returns false when the config holds no value for the key.
         */
        @JvmStatic
        fun isMutualTranslateEnabled() = ConfigInterface.getInstance().getBoolean(enableKey, false)

        /**
         * True if:
         * 1. Conversation is not a single chat;
         * 2. Sender is not current user;
         * 3. Message is translated;
         * 4. Translation is different from raw content;
         * 5. Mutual translate enable;
         * 6. Member count not above threshold.
         *
         * @param message Message to check.
         *
         * @return True if eligible.
         */
        @JvmStatic
        fun isMutualTranslateMessage(message: Message?): Boolean {
            // A null message, or one with no conversation, is never eligible. This check also
            // makes the later conversation() calls non-null.
            if (message?.conversation() == null) {
                return false
            }
            val translate = message.localExtras()
            // The checks short-circuit in the KDoc order, so config is consulted only for messages
            // that pass the cheaper tests. Elvis binds tighter than <=, so a missing or
            // non-numeric limit becomes 100 before the comparison. For example, config "50" admits
            // groups of up to 50 members, while "abc" or no value admits up to 100.
            return (!ConversationUtils.isSingleChat(message.conversation().conversationId()) &&
                    message.senderId() != UserEngineInterface.getInterfaceImpl().currentUid &&
                    translate != null &&
                    !StringUtils.isEmpty(translate["translate"] as String?) &&
                    translate["translate"] as String? != Util.getMessageText(message) &&
                    isMutualTranslateEnabled() &&
                    message.conversation().totalMembers() <=
                    ConfigInterface.getInstance().getString(memberCountLimitKey, DEFAULT_MEMBER_LIMIT)?.toIntOrNull()
                            ?: DEFAULT_MEMBER_LIMIT.toInt())
        }

        /**
         * Make a correction request.
         *
         * @param message Raw message which result is bad.
         * @param listener A callback.
         */
        @JvmStatic
        fun makeCorrectionRequest(message: Message?, listener: ApiEventListener<Void>?) {
            // Each precondition failure reports code "101" with a distinct reason and sends no
            // request. A null listener means the failure is silently dropped.
            if (message?.conversation() == null) {
                listener?.onException(101.toString(), "Conversation or message null.")
                return
            }
            val cid = message.conversation().conversationId()
            if (StringUtils.isEmpty(cid)) {
                listener?.onException(101.toString(), "Cid blank.")
                return
            }
            // The correction is requested in the same language the message was already translated
            // into, so a blank "trans_to" cannot form a valid request.
            val trLang = Util.copyMap(message.localExtras())["trans_to"]
            if (StringUtils.isEmpty(trLang)) {
                listener?.onException(101.toString(), "Language blank.")
                return
            }

            val modelRequest = CorrectionRequestModel()
            modelRequest.conversationId = cid
            modelRequest.msgId = message.messageId()
            modelRequest.requestOpenId = UserEngineInterface.getInterfaceImpl().currentUid
            modelRequest.targetLanguageCode = trLang

            // Success and failure are passed straight through to the caller. Progress updates are
            // ignored.
            TranslateMutualCorrectRpc.makeCorrectionRequest(
                    modelRequest,
                    object : ApiEventListener<Void> {
                        override fun onDataReceived(t: Void?) {
                            listener?.onDataReceived(t)
                        }

                        override fun onException(code: String?, reason: String?) {
                            listener?.onException(code, reason)
                        }

                        override fun onProgress(t: Any?, progress: Int) {}
                    }
            )
        }

        /**
         * Send a correction back to server.
         *
         * @param message Raw message which result is bad.
         * @param translation Corrected translation.
         * @param listener A callback.
         */
        @JvmStatic
        fun makeCorrection(
                message: Message?,
                translation: String?,
                listener: ApiEventListener<Void>?
        ) {
            // The translation is checked before the message, so an empty correction is rejected
            // with "Empty correction" even when the message is also null.
            if (StringUtils.isEmpty(translation)) {
                listener?.onException(101.toString(), "Empty correction")
                return
            }
            if (message?.conversation() == null) {
                listener?.onException(101.toString(), "Conversation or message null.")
                return
            }
            val cid = message.conversation().conversationId()
            if (StringUtils.isEmpty(cid)) {
                listener?.onException(101.toString(), "Cid blank.")
                return
            }

            val modelCorrection = CorrectionModel()
            modelCorrection.conversationId = cid
            modelCorrection.msgId = message.messageId()
            // Unlike the request path, the language is not validated here. It is null when the
            // message has no local extras.
            modelCorrection.targetLanguageCode = message.localExtras()?.get("trans_to")
            modelCorrection.translation = translation
            modelCorrection.providerOpenId = UserEngineInterface.getInterfaceImpl().currentUid
            TranslateMutualCorrectRpc.makeCorrection(
                    modelCorrection,
                    object : ApiEventListener<Void> {
                        override fun onDataReceived(t: Void?) {
                            listener?.onDataReceived(t)
                            // The thank-you toast appears only on success, after the caller's
                            // callback has run.
                            DtToastTool.showSuccess(
                                    ContextUtils.getString(R.string.dt_i18n_thanks_correcting),
                                    100
                            )
                        }

                        override fun onException(code: String?, reason: String?) {
                            listener?.onException(code, reason)
                        }

                        override fun onProgress(t: Any?, progress: Int) {}
                    }
            )
        }

        /**
         * Get the target message which needs to be corrected.
         *
         * @param hintMessage Local message for correction.
         * @param listener Async callback.
         */
        @JvmStatic
        fun getTargetMessage(
                hintMessage: Message,
                listener: ApiEventListener<Message>?
        ) {
            // Without a listener there is no way to deliver a result, so no parsing or lookup is
            // done.
            if (listener == null) {
                return
            }
            val ext = hintMessage.localExtras()
            // Null extras, a missing key or JSON that does not parse all end up as a null request
            // and take the error path below.
            val request: CorrectionRequestModel? =
                    if (ext != null) {
                        GsonProxy.fromJson(
                                ext[HINT_TARGET_REQUEST_KEY],
                                CorrectionRequestModel::class.java
                        )
                    } else {
                        null
                    }
            if (request == null) {
                Util.logError("getTargetMessage", 101, "Request null.")
                listener.onException(101.toString(), "Request null.")
                return
            }
            val cid = request.conversationId
            val msgId = request.msgId
            val task = AndTools.createTask(
                    CORRECTION_TASK_NAME,
                    1
            )
            // Both outcomes are reported from inside the task's block rather than on the thread
            // that called getTargetMessage. Callers that touch UI must switch threads themselves.
            task.start {
                val result =
                        IMEngine.getIMService(MessageService::class.java)
                                .getLocalMessages(cid, listOf(msgId))
                // Only the first element is used, since exactly one id was requested. An empty
                // list or a null entry means the message is not stored locally.
                if (result == null || result.size < 1 || result[0] == null) {
                    Util.logError("getTargetMessage", 101, "Result invalid.")
                    listener.onException(101.toString(), "Result invalid.")
                    return@start
                }
                val target = result[0]
                listener.onDataReceived(target)
            }
        }

        /**
         * Jump to target message and scroll.
         *
         * @param activity Activity to locate.
         * @param hintMessage Message that indicates the target position.
         */
        @JvmStatic
        fun locateToTargetMessage(activity: Activity?, hintMessage: Message?) {
            // scrollToMessage exists only on ChatMsgBaseActivity. The is-check lets the later call
            // use the smart-cast type.
            if (activity == null ||
                    activity !is ChatMsgBaseActivity ||
                    hintMessage == null
            ) {
                Util.logError("scrollToTargetMessage", 101, "Data null.")
                return
            }
            val request = hintMessage.localExtras()?.get(HINT_TARGET_REQUEST_KEY)
            val model = if (request != null) {
                GsonProxy.fromJson<CorrectionRequestModel>(request, CorrectionRequestModel::class.java)
            } else {
                null
            }
            // If the hint has no stored request, or it fails to parse, the user sees a
            // fetch-failed toast and no scroll happens.
            if (model == null) {
                Util.logError("locateToTargetMessage", 101, "No request.")
                DtToastTool.showError(
                        ContextUtils.getString(R.string.dt_im_auto_translate_fetch_failed),
                        100
                )
                return
            }
            // Posting to the main looper keeps the scroll on the UI thread, whatever thread the
            // caller is on.
            val handler = MainLooperHandler.getInstance()
            handler.post { activity.scrollToMessage(model.conversationId, model.msgId, false) }
        }

        /**
         * Has the same value as DEFAULT_MEMBER_LIMIT. However, the eligibility check falls back to
         * the string constant, not this one.
         */
        const val MEMBER_COUNT_LIMIT: Int = 100
    }
}
