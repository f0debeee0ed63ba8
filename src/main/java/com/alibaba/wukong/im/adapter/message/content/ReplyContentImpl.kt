/*
 * Exposes a reply message stored as custom content through the ReplyMessageContent interface,
 * reading every value from the map returned by extension(). Reply text and source nick come
 * straight from that map. The quoted source message is rebuilt lazily from SourceMessage JSON
 * stored under sourceMessageModelKey and then cached. All setters are no-ops, so this class is
 * read-only.
 */
package com.alibaba.wukong.im.adapter.message.content

import com.alibaba.android.ark.AIMMsgContentType
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.constant.Constants
import com.alibaba.wukong.im.adapter.message.`object`.SourceMessage
import com.alibaba.wukong.im.adapter.message.util.MessageUtils
import com.alibaba.wukong.im.model.MessageModel

class ReplyContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.ReplyMessageContent {
    
    /**
     * Filled by the first successful getSourceMessage call; if parsing fails it stays null, so the
     * next call tries again.
     */
    private var mSourceMessage: Message? = null
    
    /**
     * Prefers the newer reply key. A missing, non-string or empty value falls back to the older
     * key, and if both are absent the result is "".
     */
    override fun getReplyText(): String {
        val content = extension()[Constants.replyContentNewKey] as? String
        return if (!content.isNullOrEmpty()) {
            content
        } else {
            extension()[Constants.replyContentKey] as? String ?: ""
        }
    }
    
    override fun setReplyText(reply: String) {
        // ignored
    }
    
    override fun getSourceNick(): String? {
        return extension()[Constants.sourceNickKey] as? String ?: ""
    }
    
    override fun setSourceNick(nick: String) {
        // ignored
    }
    
    override fun getSourceCid(): String? {
        return ""
    }
    
    override fun setSourceCid(cid: String) {
        // ignored
    }
    
    /**
     * When sourceType is non-zero it picks the branch, otherwise type does. Any exception, such as
     * a missing content.custom.data path or a null hitting a !!, is swallowed and leaves the
     * result null.
     */
    override fun getSourceMessage(): Message? {
        if (mSourceMessage == null) {
            try {
                val source = JSON.parseObject(extension()[Constants.sourceMessageModelKey] as? String, SourceMessage::class.java)!!
                
                mSourceMessage = if (source.sourceType != 0) {
                    if (source.sourceType == AIMMsgContentType.CONTENT_TYPE_CUSTOM.value) {
                        val sourceObj = JSON.parseObject(source.sourceContent)
                        val contentObj = sourceObj.getJSONObject("content")
                        val customObj = contentObj.getJSONObject("custom")
                        val extensionStr = customObj.getString("data")
                        extensionStr.replace("\\", "")
                        // The whole source JSON, not only the custom data, is re-read as a
                        // MessageModel; an empty conversion gives null.
                        MessageUtils.toMessages(listOf(JSON.parseObject(sourceObj.toJSONString(), MessageModel::class.java))).getOrNull(0)
                    } else if (source.sourceType == AIMMsgContentType.CONTENT_TYPE_TEXT.value) {
                        try {
                            val msg = JSON.parseObject(source.sourceContent, MessageModel::class.java)!!
                            // A text source with no content, or with neither text nor struct
                            // elements, becomes a plain text message built from source.text.
                            // Otherwise the converted message keeps its content, but a
                            // TextContentImpl has its text replaced by source.text.
                            if (msg.content == null) {
                                IMEngine.getIMService(MessageBuilder::class.java)!!.buildTextMessage(source.text ?: "")
                            } else if ((msg.content.text != null && msg.content.text.content != null)
                                    || (msg.content.structContent != null && msg.content.structContent.elements != null)) {
                                val result = MessageUtils.toMessages(listOf(msg)).getOrNull(0)
                                result?.messageContent()?.let {
                                    if (it is TextContentImpl) {
                                        it.setText(source.text ?: "")
                                    }
                                }
                                result
                            } else {
                                IMEngine.getIMService(MessageBuilder::class.java)!!.buildTextMessage(source.text ?: "")
                            }
                        } catch (e: Exception) {
                            // Failure is handled locally, so a text source still yields a message
                            // instead of null.
                            IMEngine.getIMService(MessageBuilder::class.java)!!.buildTextMessage(source.text ?: "")
                        }
                    } else {
                        MessageUtils.toMessages(listOf(JSON.parseObject(source.sourceContent, MessageModel::class.java))).getOrNull(0)
                    }
                } else {
                    // With sourceType 0, a text type is rebuilt from source.text, and any other
                    // type expects source.text itself to hold MessageModel JSON.
                    if (source.type == AIMMsgContentType.CONTENT_TYPE_TEXT.value) {
                        IMEngine.getIMService(MessageBuilder::class.java)!!.buildTextMessage(source.text ?: "")
                    } else {
                        MessageUtils.toMessages(listOf(JSON.parseObject(source.text, MessageModel::class.java))).getOrNull(0)
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }
        // Runs on every call, cached or not, so the crypto flags are stripped from the returned
        // message's extension map before it is handed out.
        mSourceMessage?.extension()?.remove(Constants.openCryptoKey)
        mSourceMessage?.extension()?.remove("open_crypto_version")
        return mSourceMessage
    }
    
    override fun setSourceMessage(sourceMsg: Message) {
        // ignored
    }
    
    // @return always be null
    override fun getCompatibleMessage(): MessageContent.RobotMarkdownContent? {
        return null
    }
    
    // @param robotMarkdownContent ignored
    override fun setCompatibleMessage(robotMarkdownContent: MessageContent.RobotMarkdownContent) {
        // ignored
    }
}
