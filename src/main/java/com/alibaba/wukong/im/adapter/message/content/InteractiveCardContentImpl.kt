/*
 * Reads interactive card fields from a custom content whose JSON is parsed into
 * InteractiveCardContentObject instead of the base class's extension object. getData parses and
 * caches the first attachment, and getExtension caches that attachment's extension. getCardId,
 * getAppId and getWidgetName each read one key from that map and cache the value.
 */
package com.alibaba.wukong.im.adapter.message.content

import android.text.TextUtils
import com.alibaba.android.ark.AIMMsgCustomContent
import com.alibaba.fastjson.JSON
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.message.constant.Constants
import com.alibaba.wukong.im.adapter.message.`object`.InteractiveCardContentObject

class InteractiveCardContentImpl(mContent: AIMMsgCustomContent) : CustomContentImpl(mContent), MessageContent.InteractiveCardContent {

    private var cardId = 0L
    private var data: InteractiveCardContentObject.AttachmentObject? = null
    /**
     * Separate from the base class's private cache. It is filled from getData() rather than from
     * CustomExtensionObject.
     */
    private var mExtension: Map<String, String>? = null
    private var appId = ""
    private var widgetName = ""

    override fun getCardId(): Long {
        // Zero doubles as not-yet-read, so a missing or non-numeric id is looked up again on every
        // call.
        if (cardId != 0L) return cardId
        try {
            cardId = getExtension()[Constants.cardInstanceIdKey]?.toLong()!!
        } catch (ignored: Exception) {
        }
        return cardId
    }

    override fun getAppId(): String {
        // An empty value means not cached, so an absent or empty key is looked up again on each
        // call.
        if (!TextUtils.isEmpty(appId)) return appId
        val appIdValue = getExtension()[Constants.miniAppIdKey]
        if (appIdValue != null && !TextUtils.isEmpty(appIdValue)) {
            appId = appIdValue
        }
        return appId
    }

    override fun getWidgetName(): String {
        if (!TextUtils.isEmpty(widgetName)) return widgetName
        val nameValue = getExtension()[Constants.widgetNameKey]
        if (nameValue != null && !TextUtils.isEmpty(nameValue)) {
            widgetName = nameValue
        }
        return widgetName
    }

    private fun getData(): InteractiveCardContentObject.AttachmentObject {
        try {
            // Parse failures, including an empty attachments list, are caught. An empty
            // AttachmentObject is then cached, so the JSON is not parsed again.
            if (data == null) {
                val json = String(mContent.binaryData, Charsets.UTF_8)
                val cardContent = JSON.parseObject(json, InteractiveCardContentObject::class.java)
                if (cardContent != null) {
                    data = cardContent.attachments?.get(0)
                }
            }
        } catch (ignored: Throwable) {
        }
        if (data == null) {
            data = InteractiveCardContentObject.AttachmentObject()
        }
        return data!!
    }

    override fun getExtension(): Map<String, String> {
        if (mExtension == null) {
            try {
                mExtension = getData().extension
            } catch (ignored: Exception) {
            }
        }
        if (mExtension == null) {
            mExtension = emptyMap()
        }
        return mExtension!!
    }
}
