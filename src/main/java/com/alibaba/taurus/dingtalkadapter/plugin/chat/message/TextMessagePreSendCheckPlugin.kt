/*
 * Checks chat text before it is sent. onTextChanged trims input typed in external conversations to
 * 5000 characters. checkContent blocks any text that SecurityUtil.checkWaterMask flags, returns a
 * tip as bizResult and reports the attempt through two tracking events. setConversation should
 * come first: until it does, onTextChanged does nothing and reports carry no conversation fields.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.message

import android.content.ComponentName
import android.text.Editable
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkim.base.plugins.CheckResult
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.IChatTextPreSendCheckPlugin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.SecurityUtil
import com.alibaba.taurus.user.interfaze.service.UserTrackService
import com.alibaba.wukong.im.Conversation

@RegisterPlugin(value = "chat_text_message_preSend_plugin")
open class TextMessagePreSendCheckPlugin : IChatTextPreSendCheckPlugin {
    /**
     * Set only through setConversation; null until then.
     */
    private var conversation: Conversation? = null
    private val maxLength = 5000
    override fun setConversation(conversation: Conversation) {
        this.conversation = conversation
    }

    /**
     * 输入监控
     */
    override fun onTextChanged(editable: Editable) {
        val conversation = this.conversation ?: return
        // Only external conversations are capped. For example, pasting 5003 characters shows the
        // limit toast and deletes characters 5000 to 5003, which leaves exactly 5000.
        if (ConversationUtils.isExternalConversation(conversation) && editable.length > maxLength) {
            ToastUtil.showToast(
                DinggovAppContext.getApplication(), DinggovAppContext.getApplication().getString(
                    R.string.chat_text_send_count_limit, maxLength
                )
            )
            editable.delete(maxLength, editable.length)
        }
    }

    override fun checkContent(text: String): CheckResult {
        val checkResult = CheckResult()
        // Empty or null-like text passes at once, and the text itself is echoed back as bizResult.
        if (TextUtils.isEmpty(text)) {
            checkResult.passed = true
            checkResult.bizResult = text
            return checkResult
        }

        // A true result from checkWaterMask means the text is blocked, so passed is its negation.
        checkResult.passed = !SecurityUtil.checkWaterMask(text)

        // 检查是否命中敏感词
        if (!checkResult.passed) {
            // bizResult 可以是任意文本，仅供弹窗提示用
            checkResult.bizResult = DinggovAppContext.getApplication().applicationContext.getString(R.string.dinggov_filter_words_tips)

            // The report is sent before any toast, and it is sent whatever the notification
            // setting is.
            reportSensitiveWord(text)

            // The tip is shown as a toast only when this app's notifications are disabled.
            val enableInAndroid = NotificationManagerCompat.from(DinggovAppContext.getApplication())
                .areNotificationsEnabled()
            if (!enableInAndroid) {
                ToastUtil.showToast(DinggovAppContext.getApplication(), checkResult.bizResult)
            }
        }
        return checkResult
    }

    /**
     * Builds an audit record for blocked text. The operator type and log come from the top
     * activity's class name, the extra JSON comes from the content and the conversation, and the
     * record is sent as two tracking events.
     */
    private fun reportSensitiveWord(content: String) {
        var operatorType = ""
        var operatorLog = ""
        val componentName: ComponentName?
        val activityRef = AppStateTracker.getInstance().topActivity
        if (activityRef != null) {
            componentName = activityRef.get()?.componentName
            var isHasComponent = false
            // A cleared reference gives a null className, which falls to the else branch and is
            // logged as "componentName:null".
            when (componentName?.className) {
                "com.alibaba.android.dingtalkim.activities.ModularChatMsgActivity" -> {
                    operatorType =
                        DinggovAppContext.getApplication().applicationContext.getString(R.string.send_text_message_log)
                    operatorLog = DinggovAppContext.getApplication().applicationContext.getString(
                        R.string.send_content_contains_sensitive_words_log
                    )
                    isHasComponent = true
                }

                "com.alibaba.android.dingtalkim.activities.ModularMsgForwardActivity" -> {
                    operatorType = DinggovAppContext.getApplication().applicationContext.getString(
                        R.string.transmit_text_message_log
                    )
                    operatorLog =
                        DinggovAppContext.getApplication().applicationContext.getString(
                            R.string.transmit_content_contains_sensitive_words_log
                        )
                    isHasComponent = true
                }

                else -> {}
            }
            // Unknown screens are still reported, with empty operatorType and operatorLog, after
            // this error log.
            if (!isHasComponent) {
                IMLogger.logError("TextMessagePreSendCheckPlugin", "componentName:${componentName?.className}")
            }
        }
        val extra = JSONObject()
        extra["content"] = content
        val sourceJson = JSONObject()
        // srcCid and source are only added when a conversation was set.
        conversation?.let {
            extra["srcCid"] = it.conversationId()
            sourceJson["isExternal"] = ConversationUtils.isExternalConversation(it)
            sourceJson["cid"] = it.conversationId()
            extra["source"] = sourceJson
        }
        // operatorObject is always empty, and extra is passed as a JSON string serialized with
        // Gson.
        val paramsMap = mutableMapOf(
            "operatorType" to operatorType,
            "operatorObject" to "",
            "operatorLog" to operatorLog,
            "extra" to DingtalkBase.getInstance().ddContext.getGson().toJson(extra)
        )
        val userTrackService =
            BundlePlatform.getService(UserTrackService::class.java)
        // If UserTrackService is unavailable, both events are skipped without an error.
        userTrackService?.trackEventWithCallback(
            "security_audit", paramsMap, null
        )
        // This second event carries the raw blocked content as its value.
        userTrackService?.trackEvent(
            "emm_sensitive_word_blocking", content, DinggovAppContext.getApplication().getString(
                R.string.im_check_sensitive_word
            ), null
        )
    }

}
