/*
 * Implements IMMessageService on top of the IM SDK. It forwards message lookup to IMInterface and
 * reads extension flags for encryption and deletion. It passes URL encryption and resolution to
 * EncryptUtils. It wraps messages in file and announcement content adapters. It also builds
 * mention display text for text and reply messages.
 */
package com.alibaba.taurus.im.message

import android.text.TextUtils
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.at.AtRoleTextUtils
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.im.base.IMMessageService
import com.alibaba.taurus.im.base.callback.CallbackWrapper
import com.alibaba.taurus.im.base.model.message.GroupAnnouncementMessageContent
import com.alibaba.taurus.im.base.model.message.MessageEncryptExtra
import com.alibaba.taurus.im.base.model.message.SpaceFileMessageContent
import com.alibaba.taurus.im.message.model.FileMessageContentImpl
import com.alibaba.taurus.im.message.model.GroupAnnouncementMessageContentImpl
import com.alibaba.taurus.im.utils.EncryptUtils
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

class IMMessageServiceImpl : IMMessageService {

    override fun loadMessage(cid: String, messageId: Long, callbackWrapper: CallbackWrapper<Message>) {
        // Success and failure are forwarded to callbackWrapper, and progress updates are dropped.
        IMInterface.getInterfaceImpl().getMessageById(cid, messageId, object : ApiEventListener<Message> {
            override fun onDataReceived(data: Message?) {
                callbackWrapper.onSuccess(data)
            }

            override fun onException(code: String?, reason: String?) {
                callbackWrapper.onErrorDetail(code, reason)
            }

            override fun onProgress(data: Any?, progress: Int) {
            }
        })
    }

    /**
     *
     * 根据消息结构判断消息是否加密
     *
     * @param message 消息对象
     */
    override fun isEncrypted(message: Message): Boolean {
        // Both conditions must hold: some extension data exists, and open_crypto equals "1"
        // exactly. For example, "true" counts as not encrypted.
        return (message?.extension() != null
                && TextUtils.equals(message.extension(OPEN_CRYPTO_KEY), OPEN_CRYPTO_VALUE))
    }

    /**
     *
     * 根据消息结构尝试解释meta对象
     *
     * @param message 消息对象
     * @return 尝试解释出的EncryptMeta对象，可能为null
     */
    override fun getEncryptMeta(message: Message): EncryptMeta? {
        // Any parse failure is logged and ends in null, so callers get null both when no meta JSON
        // exists and when it is malformed.
        try {
            val value = EncryptUtils.getEncryptMetaValue(message)
            if (value != null) {
                return JSON.parseObject(value, EncryptMeta::class.java)
            }
        } catch (e: Exception) {
            IMLogger.logException(TAG, "parse meta exception", e)
        }
        return null
    }

    /**
     * 是否已经被删除
     *
     * @return 删除返回true，否则false
     */
    override fun isDeleted(message: Message): Boolean {
        if (message != null) {
            val value = message.extension(IS_DELETE_KEY)
            if (value != null) {
                // Kotlin's toBoolean is true only for "true", ignoring case, so "1" or "yes" count
                // as not deleted.
                return value.toBoolean()
            }
        }
        return false
    }

    /**
     * 转换成文件消息对象
     */
    override fun getSpaceFileContent(message: Message): SpaceFileMessageContent {
        return FileMessageContentImpl(message)
    }

    /**
     * 转换成群公告消息对象
     */
    override fun getGroupAnnouncementContent(message: Message): GroupAnnouncementMessageContent {
        return GroupAnnouncementMessageContentImpl(message)
    }

    /**
     * 加密单个 url
     *
     * @param originUrl 原始 url
     * @param conversationId 会话标识
     * @param messageId 消息标识
     */
    override fun buildMessageKey(originUrl: String, conversationId: String, messageId: String): String {
        // The two trailing arguments are passed as null.
        return EncryptUtils.appendEncryptParams(originUrl, conversationId, messageId, null, null)
    }

    /**
     * url 转换，message 为空或转换结果为空时返回原 url
     */
    override fun getEncryptKey(url: String, message: Message): String {
        var result: String = url
        if (message != null) {
            // Falls back to the input url when the message is null or the resolver returns null.
            val value = EncryptUtils.buildEncryptedUrl(url, message)
            if (value != null) {
                result = value
            }
        }
        return result
    }

    override fun getEncryptExtra(url: String): MessageEncryptExtra? {
        val extras = EncryptUtils.parseEncryptExtras(url)
        // Copies the four parsed fields into the service's own model, and returns null when the
        // URL yields no extras.
        return if (extras != null) MessageEncryptExtra(
            extras.cid,
            extras.mid,
            extras.cwk,
            extras.encryptMeta
        ) else null
    }

    /**
     * 获取at的展示信息
     */
    override fun getMessageText(message: Message): String {
        if (message == null || message.messageContent() == null) {
            return ""
        }
        // Text content is checked first, then reply content, and any other content type yields an
        // empty string. In both branches, role-id tokens are converted only when the id list is
        // non-empty. Unlike the text plugin, getAtDisplayString is always applied here, even when
        // atOpenIds is null or empty.
        val isTextMessage = message.messageContent() is MessageContent.TextContent
        if (isTextMessage) {
            val content = message.messageContent() as MessageContent.TextContent
            var text = content.text()
            text =
                if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) AtRoleTextUtils.convertRoleIdTokensToNames(
                    text, message.atCustomRoleIds()
                ) else text
            text = StringUtils.getAtDisplayString(text, message.atOpenIds())
            return text
        }
        val isReplyMessage = message.messageContent() is MessageContent.ReplyMessageContent
        if (!isReplyMessage) {
            return ""
        }
        val content = message.messageContent() as MessageContent.ReplyMessageContent
        // Only the reply's own text is used, so the quoted original message does not add to the
        // mention text.
        val replyText = content.replyText
        val displayText =
            if (message.atCustomRoleIds() != null && !message.atCustomRoleIds().isEmpty()) AtRoleTextUtils.convertRoleIdTokensToNames(
                replyText, message.atCustomRoleIds()
            ) else replyText
        val text = StringUtils.getAtDisplayString(displayText, message.atOpenIds())
        return text
    }

    companion object {
        const val TAG: String = "IMMessageServiceImpl"
        const val OPEN_CRYPTO_KEY: String = "open_crypto"
        const val OPEN_CRYPTO_VALUE: String = "1"
        const val ENCRYPTION_METAS_KEY: String = "encryptionMetas"
        const val IS_DELETE_KEY: String = "is_delete"
    }
}
