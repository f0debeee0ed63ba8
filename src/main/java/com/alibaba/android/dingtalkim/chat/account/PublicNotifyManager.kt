/*
 * Tracks whether notifications from a public account conversation are subscribed, keeping a flag
 * in the conversation's local extras in step with a remote status service. Each public entry point
 * derives a uid from the conversation id and stops when it is not positive. supportSubscribe asks
 * the server when a gray feature is on and otherwise checks a configured uid list. getSwitch reads
 * the remote status. setSwitchOn sends a subscribe or unsubscribe request and writes the local
 * flag only after it succeeds.
 */
package com.alibaba.android.dingtalkim.chat.account

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy
import com.alibaba.android.dingtalkim.chat.account.bean.SupportSubscribeObject
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus
import com.alibaba.android.dingtalkim.chat.account.rpc.PublicNotifyRpc
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.rpc.ApiEventListenerWrapper
import com.alibaba.android.dingtalkim.utils.IMGrayConfigUtil
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Conversation

object PublicNotifyManager {

    private const val TAG = "PublicNotifyManager"

    private const val SWITCH_EXTRAS_KEY = "public_account_notify"
    /**
     * The stored value "0" means on and "1" means off, and isSwitchOn treats any value other than
     * "1" as on.
     */
    private const val SWITCH_VALUE_ON = "0"
    private const val SWITCH_VALUE_OFF = "1"

    fun supportSubscribe(conversation: Conversation?, callback: Callback<SupportSubscribeObject>?) {
        // A null conversation or callback returns without reporting anything.
        if (conversation == null || callback == null) {
            return
        }
        val uid = ConversationUtils.getUidFromConversationId(conversation.conversationId())
        if (uid <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR")
            return
        }
        if (isFeatureEnabled()) {
            val uidStr = uid.toString()
            PublicNotifyRpc.subscribeStatus(arrayListOf(uidStr), object : ApiEventListenerWrapper<Map<String, CrowdSubscribeStatus>>() {
                override fun onDataReceived(map: Map<String, CrowdSubscribeStatus>?) {
                    // The status is null when the response lacks this uid, and it is handed to the
                    // CrowdSubscribeStatus helpers as is.
                    val status = map?.get(uidStr)
                    val supportSubscribeObject = SupportSubscribeObject()
                    supportSubscribeObject.supportSubscribe = CrowdSubscribeStatus.isSupportSubscribe(status)
                    supportSubscribeObject.subscribeStatus = status
                    val isSwitchOn = CrowdSubscribeStatus.isSwitchOn(status)
                    // The local flag is written before the callback fires, so a caller reading
                    // isSwitchOn inside the callback sees the server's value.
                    updateLocalSwitch(conversation, isSwitchOn)
                    CallbackUtils.onSuccess(callback, supportSubscribeObject)
                }

                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(TAG, "supportSubscribe exception, code=$code, reason=$reason")
                    CallbackUtils.onException(callback, code, reason)
                }
            })
        } else {
            // Without the feature there is no remote call, subscribeStatus stays unset and the
            // local flag is left untouched.
            val supportSubscribeObject = SupportSubscribeObject()
            supportSubscribeObject.supportSubscribe = isInGrayList(uid)
            CallbackUtils.onSuccess(callback, supportSubscribeObject)
        }
    }

    private fun updateLocalSwitch(conversation: Conversation?, isOn: Boolean) {
        if (conversation == null) {
            return
        }
        val switching = isOn
        val oldSwitching = isSwitchOn(conversation)
        // Skips the extras write when the stored state already matches.
        if (switching == oldSwitching) {
            return
        }
        conversation.updateLocalExtras(SWITCH_EXTRAS_KEY, if (isOn) SWITCH_VALUE_ON else SWITCH_VALUE_OFF)
    }

    fun isSwitchOn(conversation: Conversation?): Boolean {
        if (conversation == null) {
            return false
        }
        return SWITCH_VALUE_OFF != conversation.localExtras(SWITCH_EXTRAS_KEY)
    }

    private fun isFeatureEnabled(): Boolean {
        return IMGrayUtil.isFuncAccountV3NoticeEnabled() || IMGrayUtil.isSysFuncAccountPushCloseV3Enabled()
    }

    /**
     * Cached parse of the configured uid list; it stays null while the config string is empty, so
     * the config is re-read on each call until it is non-empty, and it is never refreshed after
     * that.
     */
    private var grayUids: List<Long>? = null

    private fun isInGrayList(l: Long): Boolean {
        if (l <= 0) {
            return false
        }
        val sysFuncAccountsCommon = IMGrayConfigUtil.getSysFuncAccounts()
        if (grayUids == null) {
            if (sysFuncAccountsCommon.isNotEmpty()) {
                grayUids = FastJsonProxy.parseArrayOf(sysFuncAccountsCommon, Long::class.java)
            }
        }
        // If the config parses to [1001, 1002], uid 1002 returns true and uid 1003 returns false.
        return grayUids != null && grayUids?.contains(l) ?: false
    }

    fun getSwitch(conversation: Conversation?, listener: ApiEventListener<Boolean>?) {
        // A null conversation returns without notifying the listener.
        if (conversation == null) {
            return
        }
        val uid = ConversationUtils.getUidFromConversationId(conversation.conversationId())
        if (uid <= 0) {
            ApiListenerMainUtil.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        val uidStr = uid.toString()
        PublicNotifyRpc.subscribeStatus(arrayListOf(uidStr), object : ApiEventListenerWrapper<Map<String, CrowdSubscribeStatus>>() {
            override fun onDataReceived(map: Map<String, CrowdSubscribeStatus>?) {
                val crowdSubscribeStatus = map?.get(uidStr)
                // Any status other than UNSUBSCRIBED, including null when the uid is missing from
                // the response, counts as on, which differs from the helper supportSubscribe uses.
                val on = crowdSubscribeStatus != CrowdSubscribeStatus.UNSUBSCRIBED
                updateLocalSwitch(conversation, on)
                // Results here go through ApiListenerMainUtil, whereas setSwitchOn calls its
                // listener directly.
                ApiListenerMainUtil.notifyDataReceived(listener, on)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "subscribeStatus failed, code=$code, reason=$reason")
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }
        })
    }

    /**
     * 设置是否已经订阅了这个账号的消息通知
     */
    fun setSwitchOn(conversation: Conversation?, isOn: Boolean, listener: ApiEventListener<Any?>?) {
        if (conversation == null) {
            return
        }
        // The comparison uses the local flag, not the server, and an unchanged state returns
        // without notifying the listener.
        val oldIsOn = isSwitchOn(conversation)
        if (oldIsOn == isOn) {
            return
        }

        val uid = ConversationUtils.getUidFromConversationId(conversation.conversationId())
        IMTraceUtils.trace(TAG, "setSwitchOnRemote uid=$uid, isOn=$isOn")
        // A non-positive uid returns silently here, unlike getSwitch, which reports PARAMETER_ERR.
        if (uid <= 0) {
            return
        }
        val apiEventListenerWrapper: ApiEventListenerWrapper<Any> = object : ApiEventListenerWrapper<Any>() {
            override fun onDataReceived(rst: Any?) {
                // On failure the local flag keeps its old value, so only a confirmed change is
                // stored.
                updateLocalSwitch(conversation, isOn)
                listener?.onDataReceived(rst)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "setSwitchOnRemote failed, code=$code, reason=$reason")
                listener?.onException(code, reason)
            }
        }
        // True sends a subscribe request and false an unsubscribe, both keyed by the uid as a
        // string.
        if (isOn) {
            PublicNotifyRpc.subscribe(uid.toString(), apiEventListenerWrapper)
        } else {
            PublicNotifyRpc.unsubscribe(uid.toString(), apiEventListenerWrapper)
        }
    }
}
