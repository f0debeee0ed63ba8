/*
 * Decides whether an outgoing text message is downgraded and, if so, copies its plain text into
 * the encrypted-text field. shouldDegrade reads the tenant_config switch on every call. degrade
 * does not read the switch, so it acts on any type-1 message it is given.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt

import com.alibaba.taurus.config.ConfigUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

object EncryptDegradeManager {
    // tenant_config 下的文本加密降级配置项
    private const val downgradeConfigKey = "im_text_encryption_downgrade"

    // 判定是否需要降级文本消息
    @JvmStatic
    fun shouldDegrade(message: Message): Boolean {
        if (!isDowngradeEnabled()) {
            return false // 如果降级开关没打开就不降级
        }

        // 目前仅支持文本消息降级（类型 1）
        return message.messageContent().type() == 1
    }

    // 降级
    @JvmStatic
    fun degrade(message: Message) {
        if (message.messageContent().type() == 1) {
            fillEncryptedText(message)
        }
    }

    // 文本降级填充encryptedText字段
    @JvmStatic
    private fun fillEncryptedText(message: Message) {
        val messageContent = message.messageContent()
        // Type 1 alone does not prove the content is TextContent, so the type is checked before
        // the cast. Any other content is left untouched.
        if (messageContent is MessageContent.TextContent) {
            val currentText = messageContent.text()
            messageContent.setEncryptedText(currentText)
        }
    }

    // 降级开关
    @JvmStatic
    private fun isDowngradeEnabled(): Boolean {
        return ConfigUtils.getBooleanConfig("tenant_config", downgradeConfigKey)
    }
}
