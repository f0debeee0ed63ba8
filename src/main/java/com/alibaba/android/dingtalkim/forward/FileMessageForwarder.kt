/*
 * Forwards a custom-content file message into a conversation by one of three routes, chosen from
 * its extension map: resend it as a new custom message, download it from space disk by space and
 * dentry ids, or decrypt-download it by media id. Both download routes end in
 * sendSpaceFileMessage, which sends the local file through ChatMessageSender and deletes that file
 * once sending succeeds or fails. Every outcome is reported through the one Callback given to
 * decryptAndForward, and nothing runs if that callback is null.
 */
package com.alibaba.android.dingtalkim.forward

import android.text.TextUtils
import com.alibaba.android.dingtalkim.encrypt.EncryptManager
import com.alibaba.android.dingtalkim.forward.encrypt.BaseOpenEncryptForward
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImRequestUtils
import com.alibaba.android.encrypt.media.OpenEncryptMediaHelper
import com.alibaba.android.encrypt.utils.EncryptFileUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.dingsecret.api.model.EncryptMeta
import com.alibaba.taurus.disk.interfaze.DiskService
import com.alibaba.taurus.disk.interfaze.model.DiskFile
import com.alibaba.taurus.disk.interfaze.model.DownloadFileModel
import com.alibaba.taurus.im.utils.EncryptUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.SendNameAppender
import java.io.File

/**
 * 转发文件类消息
 */
internal class FileMessageForwarder(message: Message?, conversation: Conversation?) :
    BaseOpenEncryptForward(message, conversation) {

    override fun decryptAndForward(
        message: Message?,
        conversation: Conversation?,
        callback: Callback<Message>?
    ) {
        IMLogger.logError(TAG, " decryptAndForward start:$callback")
        // With no callback there is nowhere to report a result, so nothing is forwarded at all.
        if (callback == null) {
            return
        }
        // The content must be CustomMessageContent because dispatchForward and the later helpers
        // cast it without checking.
        if (message == null || message.messageContent() == null || conversation == null ||
            message.messageContent() !is MessageContent.CustomMessageContent
        ) {
            callback.onException("1001", "OpenEncryptSpaceFileForward invalid message type")
            return
        }
        dispatchForward(message, conversation, callback)
    }

    /**
     * The order of checks decides the route: the resend-as-custom case wins even when download ids
     * are present, and a complete space/dentry pair wins over a media id. If none applies, code
     * "0" is reported with the extension serialized as JSON.
     */
    private fun dispatchForward(
        message: Message,
        conversation: Conversation,
        callback: Callback<Message>
    ) {
        val content = message.messageContent() as MessageContent.CustomMessageContent
        val extension = content.extension()
        // 下载所需的参数
        val mediaId = extension["mediaId"]
        val fileName = extension["fileName"]
        val dentryId = extension["dentryId"]
        val spaceId = extension["spaceId"]
        // A missing fileSize becomes 0; a value that is not a number makes toLong throw
        // NumberFormatException.
        val fileSize = extension["fileSize"]?.toLong() ?: 0L
        IMLogger.logError(TAG, " decryptAndForward forwardV1")
        val encryptMeta = EncryptUtil.parseEncryptMeta(message)
        if (needsDecrypt(encryptMeta, fileSize, conversation)) {
            // 直接以自定义消息转发
            forwardAsCustomMessage(message, conversation, callback)
            return
        }
        if (!dentryId.isNullOrEmpty() && !spaceId.isNullOrEmpty()) {
            // When the extension has no fileName, the message id string is used as the name of the
            // local decrypt file.
            forwardWithDentryId(
                conversation, fileName ?: message.messageId().toString(), spaceId, dentryId,
                callback
            )
            return
        }
        if (!mediaId.isNullOrEmpty()) {
            decryptMediaFile(conversation, message, mediaId, fileName ?: "", callback)
            return
        }
        // 错误数据
        callback.onException("0", "error format data: ${JSON.toJSONString(extension)}")
    }

    /**
     * Returns true only when metadata is present and marks the content as not encrypted, and
     * either the size exceeds EncryptUtil.getMaxUnencryptedSize() or EncryptManager's check fails
     * for this conversation. Null or encrypted metadata gives false. Example: unencrypted
     * metadata, fileSize 0 and a passing check give false, so a download route is tried.
     */
    private fun needsDecrypt(encryptMeta: EncryptMeta?, fileSize: Long, conversation: Conversation): Boolean {
        if (encryptMeta != null && !encryptMeta.encrypted) {
            if (fileSize > EncryptUtil.getMaxUnencryptedSize()) {
                return true
            }
            if (!EncryptManager.getInstance().isEncryptedChecked(conversation, true)) {
                return true
            }
        }
        return false
    }

    private fun forwardAsCustomMessage(message: Message, conversation: Conversation, callback: Callback<Message>) {
        // The type id depends on whether the conversation is a burn chat, and the same value is
        // passed as both type arguments below.
        val fileMsgType = if (ConversationUtils.isBurnChat(conversation)) 6008 else 6003
        val customContent = message.messageContent() as MessageContent.CustomMessageContent
        val customExtension = customContent.extension()
        val msgBuilder = IMEngine.getIMService(
            MessageBuilder::class.java
        )
        val contiMsg = msgBuilder.buildMessage(
            msgBuilder.buildCustomMessageContent(
                fileMsgType, fileMsgType, "", 0L, customExtension
            )
        )
        // 补充业务元数据参数
        val extension = contiMsg.extension()
        // Copies the original message's extension onto the new one so business metadata travels
        // with it; keys the new message already holds are overwritten.
        extension.putAll(message.extension())
        // The caller's callback is handed straight to sendTo, so it receives the send result
        // itself.
        contiMsg.sendTo(conversation, null as SendNameAppender?, callback)
    }

    /**
     * 下载Fileid 文件
     */
    private fun decryptMediaFile(
        conversation: Conversation,
        message: Message,
        mediaId: String,
        fileName: String,
        callback: Callback<Message>
    ) {
        val customContent = message.messageContent() as MessageContent.CustomMessageContent
        // The forward extension is built from the content's auth code and the original extension,
        // and the same map fills both option arguments below.
        val sessionForwardExt = ImRequestUtils.buildForwardExtension(message, customContent.getAuthCode(),
            message.extension())

        OpenEncryptMediaHelper.decryptDownloadWithOptions(
            MediaIdUtils.toUrl(mediaId, message),
            sessionForwardExt,
            sessionForwardExt,
            fileName,
            null,
            object : com.alibaba.android.encrypt.sdk.Callback<String> {
                // The result is the local path of the decrypted file and may be null;
                // sendSpaceFileMessage reports that case.
                override fun onSuccess(result: String?) {
                    // 再发送到会话里
                    sendSpaceFileMessage(result, conversation, callback)
                }

                override fun onException(code: String, reason: String) {
                    // The caller is told first, then the failure is traced; no local file is sent
                    // or deleted on this path.
                    callback.onException(code, reason)
                    IMTraceUtils.trace(
                        "OpenEncryptCustomFileForward",
                        arrayOf(
                            "OpenEncryptCustomFileForward decrypt exception ",
                            code,
                            ", reason ",
                            reason
                        )
                    )
                }
            })
    }

    private fun forwardWithDentryId(
        conversation: Conversation,
        fileName: String,
        spaceId: String,
        dentryId: String,
        callback: Callback<Message>
    ) {
        // The download target is derived from fileName, and the disk service writes to this file's
        // absolute path.
        val file = EncryptFileUtils.getDecryptFile(fileName)
        val diskService = BundlePlatform.getService(
            DiskService::class.java
        )
        // When the disk service is unavailable, code "0" is reported and nothing is downloaded.
        if (diskService != null) {
            // 下载文件 到指定file里面
            diskService.downloadFile(
                DownloadFileModel.Builder(spaceId, dentryId)
                    .withBiz("im")
                    .withPath(file.absolutePath)
                    .build(), object : DiskService.DownloadListener {
                    override fun onError(errorCode: String, errorMsg: String) {
                        IMLogger.logError(TAG, "download file from space disk failed: $spaceId, $dentryId")
                        callback.onException(errorCode, errorMsg)
                    }

                    override fun onSuccess(result: DiskFile, filePath: String) {
                        // Sends the path reported by the listener, not the file computed above.
                        sendSpaceFileMessage(filePath, conversation, callback)
                    }

                })
        } else {
            IMLogger.logError(TAG, "disk service unavailable: $spaceId, $dentryId")
            callback.onException("0", "disk service unavailable")
        }
    }

    /**
     * 发送下载到本地的空间文件，发送结束后删除本地文件
     */
    private fun sendSpaceFileMessage(
        filePath: String?,
        conversation: Conversation,
        callback: Callback<Message>
    ) {
        // A null or empty path is rejected with 1001, so filePath is non-null by the time the
        // listener methods use it.
        if (TextUtils.isEmpty(filePath)) {
            callback.onException("1001", "OpenEncryptCustomFileForward decrypt file null")
            return
        }
        val chatMessageSender = ChatMessageSender(conversation)
        chatMessageSender.setChatSenderListener(object : ChatMessageSender.ChatSenderListener {
            override fun onSendProgress(proxyMessage: Message, progress: Int) {
                // ignore
            }

            override fun onSendSuccess(proxyMessage: Message) {
                // The local file is deleted before the callback is notified, on success and on
                // failure alike; progress events are ignored.
                deleteFile(filePath!!)
                callback.onSuccess(proxyMessage)
            }

            override fun onSendFailed(proxyMessage: Message, code: String, reason: String) {
                deleteFile(filePath!!)
                callback.onException(code, reason)
            }

            private fun deleteFile(filePath: String) {
                // The result of delete is ignored, so a file that cannot be removed stays on disk
                // without any report.
                File(filePath).delete()
            }
        })
        chatMessageSender.sendFile(filePath)
    }

    companion object {

        private const val TAG = "FileMessageForwarder"
    }

}
