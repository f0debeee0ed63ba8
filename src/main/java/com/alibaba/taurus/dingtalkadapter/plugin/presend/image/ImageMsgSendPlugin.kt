/*
 * Prepares an outgoing image message before it is sent. A message whose image content has no
 * usable URL is rejected at once; otherwise the message runs through a chain of download, forward,
 * compress, encrypt and upload nodes, in that order. The chain's outcome goes to the
 * PreSendMessageListener: on success it passes the chain's result with XPN info, and on error it
 * passes an integer code. A companion function reads a tenant thumbnail flag from the config
 * service.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.presend.image

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.chain.ChainCallback
import com.alibaba.taurus.chain.ChainExecutor
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.dingtalkadapter.encrypt.MessageXPNInfoBuilder
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.plugin.PreSendMessageListener
import kotlin.jvm.JvmStatic

class ImageMsgSendPlugin {
    fun preSendMessage(message: Message, listener: PreSendMessageListener) {
        // The cast throws if the content is not image content, so only image messages can be
        // passed in.
        val imageContent: MessageContent.ImageContent = message.messageContent() as MessageContent.ImageContent
        val filePath: String? = imageContent.url()
        // Null, empty and whitespace-only paths all fail here with code 0 before any chain node
        // runs.
        if (filePath == null || filePath.isBlank()) {
            listener.onFailure(0, "image file path is empty!")
            return
        }
        // A fresh chain is built on every call, and its nodes run in the order they are added.
        var chain: ChainExecutor<Message> = ChainExecutor.Builder<Message>().addNode(DownloadNode()).addNode(ForwardNode()).addNode(
            CompressNode()
        ).addNode(EncryptNode()).addNode(UploadNode()).build()
        chain.execute(message, object : ChainCallback<Message> {
            override fun onSuccess(result: Message) {
                // XPN info is built from the message passed in, not from the chain's result.
                val xpnInfo: XPNInfo = MessageXPNInfoBuilder.buildXPNInfo(message)
                listener.onPrepared(result, xpnInfo, true)
            }

            override fun onError(code: String?, msg: String?) {
                // A null or non-numeric code such as "E12" becomes 0, while "404" becomes 404.
                val errorCode: Int = code?.toIntOrNull() ?: 0
                listener.onFailure(errorCode, msg)
            }
        })
    }

    companion object {
        @JvmStatic
        fun isThumbnailOpen(): Boolean {
            var service: ConfigService? =
            BundlePlatform.getService(ConfigService::class.java)
            // Yields true both when the service is missing and when the config returns no other
            // value.
            return service?.getBooleanConfigOrDefault("tenant_config", "thumbnail_open", true) ?: true
        }
    }
}
