/*
 * Share handler for a web link: the preview shows a logo from the model's image URL or a default
 * icon, a title that falls back from title to content to the URL, and an optional source-app line.
 * The message is built directly through the IM engine's MessageBuilder as a linked message. Its
 * extension map always carries the URL, a source marker and a flag telling the receiver whether to
 * parse the URL for its own title.
 */
package com.alibaba.taurus.im.share.handler

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.taurus.im.base.model.share.LinkModel
import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.taobao.uikit.extend.feature.view.TUrlImageView
import java.util.HashMap

class LinkShareHandler(private val linkModel: LinkModel) : IMShareHandler {

    override fun createView(activity: Activity, parent: ViewGroup): View {
        val v = LayoutInflater.from(activity).inflate(R.layout.view_stub_share_link, parent, true)

        val appLogoIv = v.findViewById<TUrlImageView>(R.id.iv_app_logo)
        val titleTv = v.findViewById<TextView>(R.id.tv_title)
        val platformTv = v.findViewById<TextView>(R.id.tv_platform)

        if (TextUtils.isEmpty(linkModel.image)) {
            appLogoIv.setImageResource(R.drawable.icon_share_link)
        } else {
            appLogoIv.setImageUrl(linkModel.image)
        }

        // Blank title or content counts as missing here, so whitespace-only text moves on to the
        // next choice.
        titleTv.text = when {
            !linkModel.title.isNullOrBlank() -> linkModel.title
            !linkModel.content.isNullOrBlank() -> linkModel.content
            else -> linkModel.url
        }

        platformTv.text = when {
            // Without a source app name the platform line is left empty.
            TextUtils.isEmpty(linkModel.sourceAppName) -> ""
            else -> String.format(activity.resources.getString(R.string.from_platform), linkModel.sourceAppName)
        }

        return v
    }

    override fun buildMessage3(): Message? {
        val imService = IMEngine.getIMService(MessageBuilder::class.java)
        // Extra fields for the message; 2 is only the initial capacity, and the map grows as the
        // extension is added.
        val dataExtensionMap = HashMap<String, String>(2)
        dataExtensionMap[URL_KEY] = linkModel.url
        dataExtensionMap[MESSAGE_FROM] = "1"
        if (linkModel.extension != null) {
            if (!linkModel.extension.isEmpty()) {
                // Extension entries are added after the two fixed keys, so an extension using the
                // same key replaces source_url or source_from.
                dataExtensionMap.putAll(linkModel.extension)
            }
        }
        // True only when both title and content are null or zero-length, so the URL is marked for
        // parsing only when the link carries no text of its own.
        var needParse = TextUtils.isEmpty(linkModel.title) && TextUtils.isEmpty(linkModel.content)
        // Written after the extension, so this flag cannot be replaced by an extension entry; it
        // is stored as the string "true" or "false".
        dataExtensionMap[NEED_PARSE_URL] = needParse.toString()
        return imService.buildLinkedMessage(linkModel.url,
            linkModel.title,
            linkModel.content,
            linkModel.image,
            dataExtensionMap)
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }

    /**
     * Keys of the message's extension map.
     */
    companion object {
        private const val URL_KEY = "source_url"
        private const val MESSAGE_FROM = "source_from"
        private const val NEED_PARSE_URL = "needParseUrl"
    }

    override fun getShareModel(): ShareModel? {
        return linkModel
    }

    override fun getMessages(): List<Message>? {
        return null
    }
}
