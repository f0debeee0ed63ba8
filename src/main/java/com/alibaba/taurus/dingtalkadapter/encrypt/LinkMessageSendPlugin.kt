/*
 * Prepares link messages before they are sent. Parsing depends on configuration, and each message
 * can opt out of it. When parsing runs, the URL is resolved through the AIM message service and
 * the results are written into the content's extension map. Non-link content, a skipped parse,
 * both parse callbacks and caught exceptions all end in listener.onPrepared with XPN info built
 * from the message and the proceed flag set to true. That XPN info is built only after any
 * extension edits, so it is taken from the updated message.
 */
package com.alibaba.taurus.dingtalkadapter.encrypt

import android.text.TextUtils
import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMMsgParseUrlListener
import com.alibaba.android.ark.AIMShareLink
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.dingtalkadapter.encrypt.presend.MsgPreSendPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMConfigUtil
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.XPNInfo
import com.alibaba.wukong.im.adapter.AimServiceManager
import com.alibaba.wukong.plugin.PreSendMessageListener

/**
 * @description 加密发送模式下链接类消息的发送处理流程插件
 */
class LinkMessageSendPlugin : MsgPreSendPlugin {
    companion object {
        const val TAG: String = "LinkMessageSendPlugin"
    }

    /** Content that is no link goes on as it is. */
    override fun preSendMessage(message: Message, listener: PreSendMessageListener) {
        if (message.messageContent() !is MessageContent.LinkedContent) {
            listener.onPrepared(message, MessageXPNInfoBuilder.buildXPNInfo(message), true)
        } else {
            preSendLinkMessage(message, listener)
        }
    }

    /**
     * 处理链接消息发送前的准备工作
     * 如果是链接类消息（LinkedContent）且开启了链接解析，会先执行链接解析，然后再请求发送消息
     */
    fun preSendLinkMessage(
        message: Message,
        listener: PreSendMessageListener
    ): Boolean {
        // This stays false for non-link content and when an exception is caught. When true,
        // onPrepared may still arrive later from the parse callback.
        var preSendHandled = false

        if (message.messageContent() is MessageContent.LinkedContent) {
            try {
                val linkContent = message.messageContent() as MessageContent.LinkedContent
                val extensionMap = linkContent.extension()

                // The flavor-level resource value is passed as the second argument to the remote
                // lookup of im_enable_parse_link.
                val needParsing = IMConfigUtil.getBooleanConfig(
                    "im_enable_parse_link",
                    FlavorConfigUtils.getBooleanConfig(
                        R.string.im_enable_parse_link,
                        false
                    )
                )
                // A per-message needParseUrl entry can only turn parsing off. With the global
                // setting true, "true" keeps parsing on, while "false" or any other text turns it
                // off. With the global setting false, even "true" leaves parsing off.
                val foundParsing = if (extensionMap.containsKey("needParseUrl")) {
                    needParsing && extensionMap["needParseUrl"].toBoolean()
                } else {
                    needParsing
                }

                val url = linkContent.url()

                // Parsing runs only for a non-empty URL with parsing enabled. Otherwise the
                // message is prepared as it is.
                if (!TextUtils.isEmpty(url) && foundParsing) {
                    val aimMsgService = AimServiceManager.instance.msgService
                    // The msgService value is asserted non-null. If it is null, this line throws,
                    // and the catch below still prepares the message.
                    aimMsgService!!.ParseUrl(url, object : AIMMsgParseUrlListener {
                        override fun OnSuccess(shareLinkModel: AIMShareLink) {
                            // Only non-empty fields from the parse result overwrite the map, so
                            // existing text, url and mediaid entries are kept when the service
                            // returns blanks.
                            if (!TextUtils.isEmpty(shareLinkModel.desc)) {
                                extensionMap["text"] = shareLinkModel.desc
                            }

                            if (!TextUtils.isEmpty(shareLinkModel.title)) {
                                extensionMap["title"] = shareLinkModel.title
                            } else {
                                // The title falls back first to the content's own title and then
                                // to the URL. Because the URL is non-empty on this path, the title
                                // is never empty.
                                val title = linkContent.title()
                                extensionMap["title"] = if (title.isNullOrEmpty()) url else title
                            }

                            if (!TextUtils.isEmpty(shareLinkModel.url)) {
                                extensionMap["url"] = shareLinkModel.url
                            }

                            if (!TextUtils.isEmpty(shareLinkModel.picMediaId)) {
                                extensionMap["mediaid"] = shareLinkModel.picMediaId
                            }

                            // The edited map is stored back on the content before the XPN info is
                            // built from the message.
                            linkContent.setExtension(extensionMap)

                            val xpnInfo: XPNInfo = MessageXPNInfoBuilder.buildXPNInfo(message)
                            listener.onPrepared(message, xpnInfo, true)
                        }

                        override fun OnFailure(error: AIMError) {
                            IMLogger.logError("LinkMessageSendPlugin", "parseLinkMessage failed:" + error.code + ", " + error.reason)

                            // On failure the URL itself becomes the title and replaces any earlier
                            // title. Other extension entries stay as they were.
                            val link = url
                            extensionMap["title"] = link
                            linkContent.setExtension(extensionMap)

                            val xpnInfo: XPNInfo = MessageXPNInfoBuilder.buildXPNInfo(message)
                            listener.onPrepared(message, xpnInfo, true)
                        }
                    })
                } else {
                    IMLogger.logError(TAG, "link url is empty!")
                    val xpnInfo: XPNInfo = MessageXPNInfoBuilder.buildXPNInfo(message)
                    listener.onPrepared(message, xpnInfo, true)
                }
                // This line is reached only if the branch above finished without throwing.
                preSendHandled = true
            } catch (e: Exception) {
                // A failure such as a missing service still lets the message go out, but without
                // parsed link data.
                IMLogger.logException(TAG, "presendLinkMessage:", e)
                val xpnInfo: XPNInfo = MessageXPNInfoBuilder.buildXPNInfo(message)
                listener.onPrepared(message, xpnInfo, true)
            }
        }
        return preSendHandled
    }
}
