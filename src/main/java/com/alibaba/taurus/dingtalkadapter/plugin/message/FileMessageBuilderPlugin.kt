/*
 * Builds outgoing file messages for a chat. Encrypted conversations get custom content code 6008,
 * and all others get 6003. buildCustomMessage describes the local file in a five-entry extension
 * map and records whether the encryption feature is on. It then builds custom content using the
 * code as both type arguments and wraps that content in a message.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.encrypt.OpenEncryptModule
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.selrovel.photokit.utils.FileUtil
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import java.io.File
import java.util.Locale

@RegisterPlugin(value = "chat_custom_file_message_builder", cacheType = PluginCacheType.CACHE)
open class FileMessageBuilderPlugin : ChatMessageSender.CustomFileMessageBuilderPlugin {

    override fun buildFileMessage(conversation: Conversation, filePath: String): Message {
        val file = File(filePath);
        if(ConversationUtils.isEncryptConversation(conversation)){
            return buildCustomMessage(file, 6008)
        }
        return buildCustomMessage(file, 6003)
    }

    private fun buildCustomMessage(file: File, messageCode: Int): Message {
        val messageBuilder = IMEngine.getIMService(MessageBuilder::class.java)
        // Capacity 5 matches the five keys written below.
        val extension = HashMap<String, String>(5)

        val encryptOn = OpenEncryptModule.getInstance().isFeatureOpen
        extension["f_encrypt"] = encryptOn.toString()

        // dentryId is filled with the file's absolute local path.
        extension["dentryId"] = file.absolutePath
        extension["fileName"] = file.name
        // The suffix from FileUtil is lowercased with the device's default locale.
        extension["fileType"] = FileUtil.getFileNameSuffix(file.name).lowercase(Locale.getDefault())
        // File.length gives 0 for a missing file, so the size is then stored as "0".
        extension["fileSize"] = file.length().toString()

        // messageCode is passed twice, and the two remaining content arguments are null and 0.
        return messageBuilder.buildMessage(IMEngine.getIMService(MessageBuilder::class.java)
                .buildCustomMessageContent(messageCode, messageCode, null, 0, extension))
    }
}
