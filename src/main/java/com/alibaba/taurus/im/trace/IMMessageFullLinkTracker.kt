/*
 * Builds full-link trace points for individual messages and hands each one to `listener`. Every
 * commit method follows the same path: it fills a new `AIMFullLinkPointBase`, adds one
 * `AIMTraceMsgInfo` made from the message, wraps both in an `AIMFullLinkPointMsg` and passes that
 * to the listener. Send-side steps (parent "200", direction 0) use the local id as the index.
 * Receive-side steps (parent "100", direction 1) use a conversation/sender/message key for both
 * the index and `tcId`. Apart from `listener`, the object keeps no state, so the methods can be
 * called in any order.
 */
package com.alibaba.taurus.im.trace

import com.alibaba.android.ark.AIMFullLinkPointBase
import com.alibaba.android.ark.AIMFullLinkPointMsg
import com.alibaba.android.ark.AIMMessage
import com.alibaba.android.ark.AIMTraceListener
import com.alibaba.android.ark.AIMTraceMsgInfo
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.im.base.IMService
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Message

/**
 * Builds full-link trace points for messages and hands them to [listener].
 * Sub trace type "1"/"3" marks a sent message (custom/platform), "2" a received one.
 */
object IMMessageFullLinkTracker {

    /**
     * Sole output of every commit method, read once at the end of each call; while it is null each
     * point is still built in full and then dropped.
     */
    var listener: AIMTraceListener? = null

    /**
     * Records send step "250" under parent "200"; the index is the message's local id, which the
     * ack, retry, encrypt and delivery points also use, so all send points of one message share
     * it.
     */
    fun commitSendPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        // Falls back to an empty string when `IMService` or its config is unavailable, so a point
        // is still produced.
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        // For example, an extension `from_platform` = "x" gives "3"; a missing or empty value
        // gives "1".
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localId()
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "200"
        fullLinkPointBase.stepId = "250"
        fullLinkPointBase.direction = 0
        // This is the current signed-in account's openId@domain, not the message sender; openId
        // "42" with domain "d" gives "42@d".
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        // Always a one-element list, because each call traces exactly one message.
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Records receive step "150" under parent "100" with direction 1.
     */
    fun commitReceivePoint(message: Message, errorCodeFinal: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType = "2"
        // The order is cid_sender@domain_messageId, and the domain is the current account's. For
        // example, conversation "c1", sender 7, domain "d" and message id 99 give "c1_7@d_99".
        val cidMidUid =
            "${message.conversation().conversationId()}_${message.senderId()}@${AuthService.getInstance().domain}_${message.messageId()}"
        fullLinkPointBase.index = cidMidUid
        // Only the receive methods set `tcId`; send points leave it as constructed.
        fullLinkPointBase.tcId = cidMidUid
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "100"
        fullLinkPointBase.stepId = "150"
        fullLinkPointBase.direction = 1
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCodeFinal
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Records send ack step "260" under parent "200"; otherwise it is identical to
     * `commitSendPoint`.
     */
    fun commitSendAckPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localId()
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "200"
        fullLinkPointBase.stepId = "260"
        fullLinkPointBase.direction = 0
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Records send retry step "270".
     */
    fun commitSendRetryPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localId()
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        // Retry is the only send step whose parent varies: "260" when open_crypto is set,
        // otherwise "200".
        fullLinkPointBase.parent =
            if (isOpenCrypto(message)) "260" else "200"
        fullLinkPointBase.stepId = "270"
        fullLinkPointBase.direction = 0
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Only the exact value "1" counts; any other value, or no value, gives false and parent "200".
     */
    private fun isOpenCrypto(message: Message): Boolean {
        return message.extension("open_crypto") == "1"
    }

    /**
     * Records encrypt step "280" under parent "200".
     */
    fun commitEncryptPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localId()
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "200"
        fullLinkPointBase.stepId = "280"
        fullLinkPointBase.direction = 0
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Records receive ack step "160"; it builds the same key as `commitReceivePoint`, so both
     * receive points of one message share the same index and `tcId`.
     */
    fun commitReceiveAckPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType = "2"
        val cidMidUid =
            "${message.conversation().conversationId()}_${message.senderId()}@${AuthService.getInstance().domain}_${message.messageId()}"
        fullLinkPointBase.index = cidMidUid
        fullLinkPointBase.tcId = cidMidUid
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "100"
        fullLinkPointBase.stepId = "160"
        fullLinkPointBase.direction = 1
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Records delivery step "290" under parent "200".
     */
    fun commitDeliveryPoint(message: Message, errorCode: String) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localId()
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "200"
        fullLinkPointBase.stepId = "290"
        fullLinkPointBase.direction = 0
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = errorCode
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Takes an `AIMMessage` instead of a `Message`, so `isFromPlatform` and `buildTraceMsgInfo`
     * resolve to the `AIMMessage` overloads. Parent "400", step "500" and code "1000" are fixed,
     * and no error code parameter exists.
     */
    fun commitLocalPoint(message: AIMMessage) {
        var fullLinkPointBase = AIMFullLinkPointBase()
        fullLinkPointBase.deviceId =
            BundlePlatform.getService(IMService::class.java)?.config?.deviceId ?: ""
        fullLinkPointBase.traceType = "1"
        fullLinkPointBase.subTraceType =
            if (isFromPlatform(message)) "3" else "1"
        fullLinkPointBase.index = message.localid
        fullLinkPointBase.timeStamp = System.currentTimeMillis()
        fullLinkPointBase.parent = "400"
        fullLinkPointBase.stepId = "500"
        fullLinkPointBase.direction = 0
        fullLinkPointBase.uid =
            "${AuthService.getInstance().openId}@${AuthService.getInstance().domain}"
        fullLinkPointBase.code = "1000"
        var traceMsgInfo = buildTraceMsgInfo(message)

        var fullLinkPointMsg = AIMFullLinkPointMsg()
        fullLinkPointMsg.basePoint = fullLinkPointBase
        fullLinkPointMsg.msgInfos = arrayListOf(traceMsgInfo)
        listener?.OnCommitMsgPoint(fullLinkPointMsg)
    }

    /**
     * Copies the extension map into a new `HashMap`, so later changes to the message's map do not
     * alter the recorded info. The sender gets the current account's domain appended.
     */
    private fun buildTraceMsgInfo(message: Message): AIMTraceMsgInfo {
        var traceMsgInfo = AIMTraceMsgInfo()

        traceMsgInfo.cid = message.conversation().conversationId()
        traceMsgInfo.msgId = message.messageId().toString()
        traceMsgInfo.extension = java.util.HashMap(message.extension())
        traceMsgInfo.msgType = "" + message.messageContent().type()
        traceMsgInfo.sender =
            "${message.senderId()}@${AuthService.getInstance().domain}"

        return traceMsgInfo
    }

    /**
     * Any non-empty value marks the message as coming from the platform; a missing or empty value
     * does not.
     */
    private fun isFromPlatform(message: Message): Boolean {
        return !message.extension("from_platform").isNullOrEmpty()
    }

    /**
     * Unlike the `Message` overload, the sender's domain here comes from the message's own sender,
     * not from the current account.
     */
    private fun buildTraceMsgInfo(message: AIMMessage): AIMTraceMsgInfo {
        var traceMsgInfo = AIMTraceMsgInfo()

        traceMsgInfo.cid = message.cid
        traceMsgInfo.msgId = message.mid
        traceMsgInfo.extension = java.util.HashMap(message.extension)
        traceMsgInfo.msgType = "" + message.content.contentType.value
        traceMsgInfo.sender =
            "${message.sender.uid}@${message.sender.domain}"

        return traceMsgInfo
    }

    /**
     * Same rule as the `Message` overload, read directly from the extension map.
     */
    private fun isFromPlatform(message: AIMMessage): Boolean {
        return !message.extension.get("from_platform").isNullOrEmpty()
    }
}
