/*
 * Checks the size of an outgoing file message before passing it on to the space-file pre-send
 * step. preSendMessage asks isWithinSizeLimit for the size. That size comes from the message
 * extension or from the local file, and is compared with a limit read from tenant config on every
 * check. Messages under the limit go on to SpaceFileMessagePreSendPlugin, and the rest fail
 * through the listener. loadMaxFileSize also stores the limit in megabytes in maxFileSizeMb, which
 * the failure message reads, so the size check has to run before that message is built.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt.presend

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.plugin.PreSendMessageListener
import java.io.File

class CoConvFileMessagePreSendPlugin : MsgPreSendPlugin {
    companion object {
        const val TAG = "CoConvFileMessagePreSendPlugin"
        const val MAX_FILE_SIZE_CONFIG_KEY = "maxInterconnectionFileMsgSendSize"
        const val DEFAULT_MAX_FILE_SIZE_MB: Long = 50
    }

    /**
     * Megabyte limit from the most recent loadMaxFileSize call; it starts at 50 and supplies both
     * the failure code and the number in the failure text.
     */
    private var maxFileSizeMb = DEFAULT_MAX_FILE_SIZE_MB
    private val spaceFileMessagePlugin = SpaceFileMessagePreSendPlugin()

    override fun preSendMessage(message: Message, listener: PreSendMessageListener) {
        if (isWithinSizeLimit(message)) {
            spaceFileMessagePlugin.preSendMessage(message, listener)
            return
        }

        // The failure code is the limit in megabytes, and the text shows that limit converted to
        // bytes and formatted, e.g. 50 becomes 52428800 bytes.
        listener.onFailure(maxFileSizeMb.toInt(),
            DinggovAppContext.getApplication().getString(R.string.interaction_file_msg_size_exceed_limit,
                IMUtils.formatFileSize(maxFileSizeMb * 1024 * 1024)))
    }

    /**
     * Checks whether the file size of the message is below the configured limit
     */
    private fun isWithinSizeLimit(message: Message): Boolean {
        val content = message.messageContent() as MessageContent.CustomMessageContent

        try {
            // f_size takes priority over fileSize, and with neither key the size is taken as 0; a
            // non-numeric value throws into the catch below.
            var fileMsgSize: Long = (content.extension()["f_size"]
                ?: content.extension()["fileSize"]
                ?: "0").toLong()
            if (fileMsgSize == 0L) {
                // no size given: fall back to the length of the local file
                val filePath = content.extension()["mediaId"]
                    ?: content.extension()["f_mediaId"]
                    ?: content.extension()["dentryId"]

                // If no path key is present or the file doesn't exist, the size stays 0 and the
                // message passes the check.
                if (filePath != null && filePath.isNotEmpty()) {
                    val file = File(filePath)
                    if (file.exists()) {
                        fileMsgSize = file.length()
                    }
                }
            }
            // The comparison is strictly less than, so with a 20 MB limit a file of 20971520 bytes
            // is rejected.
            return fileMsgSize < loadMaxFileSize()
        } catch (e: Exception) {
            IMLogger.logError(TAG, "checkCoConversationFileMsgSize:" + e.localizedMessage)
            // Any parsing or lookup error lets the message through instead of blocking it.
            return true
        }
    }

    private fun loadMaxFileSize(): Long {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        var maxFileSize: Long
        if (configService != null) {
            // Falls back to "50" when the tenant key is absent; a value that isn't a whole number
            // resets both the byte limit and maxFileSizeMb to the 50 MB default.
            val maxFileSizeStr = configService.getStringConfigWithFallback(
                "tenant_config", MAX_FILE_SIZE_CONFIG_KEY, "50"
            )
            IMLogger.logDebug(TAG, "value:$maxFileSizeStr")
            try {
                maxFileSizeMb = maxFileSizeStr.toLong()
                maxFileSize = maxFileSizeMb * 1024 * 1024
            } catch (e: Exception) {
                maxFileSizeMb = DEFAULT_MAX_FILE_SIZE_MB
                maxFileSize = DEFAULT_MAX_FILE_SIZE_MB * 1024 * 1024
                IMLogger.logError(TAG, "获取配置的最大文件发送限制错误" + e.message)
            }
        } else {
            maxFileSize = DEFAULT_MAX_FILE_SIZE_MB * 1024 * 1024
        }
        return maxFileSize
    }
}
