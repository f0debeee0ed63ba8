/*
 * Builds the preview and the IM message for sharing an external link. The preview shows the first
 * link's title and, when a source app name is present, a formatted line naming that app. Only the
 * first link becomes a message.
 */
package com.alibaba.taurus.share.impl.externale.processor

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.im.base.model.share.LinkModel
import com.alibaba.taurus.im.share.IMShareService
import com.alibaba.taurus.share.R
import com.alibaba.wukong.im.Message

class ExternalLinkShareProcessor(
    private val linkModels: List<LinkModel>,
) : ExternalShareProcessor<LinkModel>(linkModels) {
    override fun createView(activity: Activity, parent: ViewGroup): View {
        // An empty list falls back to a blank LinkModel so the preview can still be inflated.
        val linkModel = if (linkModels.isNotEmpty()) linkModels[0] else LinkModel()
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.external_share_link_content_layout, parent, true)
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvPlatform: TextView = view.findViewById(R.id.tv_platform)
        tvTitle.text = linkModel.title
        tvPlatform.text = if (TextUtils.isEmpty(linkModel.sourceAppName)) ""
        else String.format(activity.resources.getString(R.string.from_platform), linkModel.sourceAppName)
        return view
    }

    override fun getMessages(): MutableList<Message> {
        val messages = mutableListOf<Message>()
        BundlePlatform.getService(IMShareService::class.java)
            ?.buildMessage2(linkModels[0])
            ?.let {
                messages.add(it)
            }
        return messages
    }

    override fun buildMessage3(): Message? {
        return null
    }

}
