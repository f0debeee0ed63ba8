/*
 * Builds a group announcement's display fields from JSON, preferring a copy cached in the
 * message's local extras and otherwise serialising the content's extension map. It reads actionUrl
 * from "action" and the four text fields from "content". Any failure while parsing or reading is
 * caught and printed, leaving already-set fields as they are and the rest empty.
 */
package com.alibaba.taurus.im.message.model

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.im.base.model.message.GroupAnnouncementMessageContent
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.adapter.message.content.CustomContentImpl

class GroupAnnouncementMessageContentImpl(message: Message) : GroupAnnouncementMessageContent {
    override var actionUrl: String = ""
        private set

    override var bodyText: String = ""
        private set
    override var headerText: String = ""
        private set
    override var headerIcon: String = ""
        private set
    override var footerText: String = ""
        private set
    override var announcementId: String = ""
        private set

    init {
        val messageContent = message.messageContent() as CustomContentImpl
        var contentStr: String? = null
        if (message.localExtras() != null) {
            contentStr = (message.localExtras().get("group_announcement_content") as String?)
        }
        // A missing or empty cached string falls back to the extension map, turned into JSON so
        // both sources share the parsing below.
        contentStr = if (TextUtils.isEmpty(contentStr)) JSON.toJSONString(messageContent.extension()) else contentStr
        try {
            val contentJson = JSON.parseObject(contentStr)
            // With no "action" object, actionUrl stays empty.
            if (contentJson.getJSONObject("action") != null) {
                actionUrl = contentJson.getJSONObject("action").getString("actionUrl") ?: ""
            }
            // With no "content" object, all four text fields stay empty.
            contentJson.getJSONObject("content")?.also { jsonObject ->
                bodyText = jsonObject.getString("bodyText") ?: ""
                headerIcon = jsonObject.getString("headerIcon") ?: ""
                headerText = jsonObject.getString("headerText") ?: ""
                footerText = jsonObject.getString("footerText") ?: ""
            }
            // Set after parsing inside the try, so a parse failure leaves announcementId empty
            // even when the extension holds it.
            announcementId = message.extension("groupAnnouncementId") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
