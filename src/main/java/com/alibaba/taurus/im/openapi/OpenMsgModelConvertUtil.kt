/*
 * Converts an IM message into an open-service MessageContent, handling only content type 6003 and
 * returning null for every other type. The file data comes from a SpaceFileDo cached on the
 * message. Failing that, it is rebuilt from the custom content's extension map by a JSON round
 * trip and then cached, so later calls on the same message skip the parsing.
 */
package com.alibaba.taurus.im.openapi

import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.dinggov.util.StringUtil
import com.alibaba.dingtalk.im.openservice.model.MessageContent
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.cdocuments.api.model.SpaceFileDo
import com.alibaba.taurus.im.openapi.model.FileMsgContentImpl
import com.alibaba.wukong.im.Message

class OpenMsgModelConvertUtil {
    companion object {
        @JvmStatic
        fun convert(message: Message?): MessageContent? {
            if (message == null || message.messageContent() == null) {
                return null
            }
            // Content of any other type falls through to the null return at the end.
            if (message.messageContent().type() == 6003) {
                val fileMessageContent = FileMsgContentImpl()
                var spaceFileDo: Any? = DingtalkMessageUtils.getCachedObject(message)
                if (spaceFileDo == null) {
                    val extension = extractCustomExtension(message.messageContent())
                    if (extension != null) {
                        // Serialising the string map and parsing it back binds its keys onto
                        // SpaceFileDo's fields.
                        val jsonString = JSON.toJSONString(extension)
                        spaceFileDo = JSON.parseObject(jsonString, SpaceFileDo::class.java)
                        DingtalkMessageUtils.setCachedObject(message, spaceFileDo)
                    }
                }
                // Reached with null when nothing was cached and the content is not custom or has
                // no extension.
                if (spaceFileDo == null) {
                    return null
                }
                val fileDo = spaceFileDo as SpaceFileDo
                fileMessageContent.setFileId(fileDo.fileName)
                // The size is stored as a string in SpaceFileDo and is converted to a long here.
                fileMessageContent.setFileSize(StringUtil.parseLong(fileDo.fileSize))
                fileMessageContent.setFileName(fileDo.dentryId)
                fileMessageContent.setFilePath(fileDo.spaceId)
                return fileMessageContent
            }
            return null
        }

        @JvmStatic
        private fun extractCustomExtension(messageContent: com.alibaba.wukong.im.MessageContent): Map<String, String>? {
            return if (messageContent is com.alibaba.wukong.im.MessageContent.CustomMessageContent) {
                messageContent.extension()
            } else null
        }
    }
}
