/*
 * Adapts a NameCardModel for the IM share flow. It returns the model as the share model and builds
 * a single custom message from the card's fields. It also inflates a preview that shows a summary
 * line with the card's name. No extra message list or interceptor is provided; both are returned
 * as null.
 */
package com.alibaba.taurus.user.kit.share

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.taurus.im.base.model.share.ShareModel
import com.alibaba.taurus.im.share.handler.IMShareHandler
import com.alibaba.taurus.im.share.handler.IMShareInterceptor
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.model.NameCardModel
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent

class NameCardShareHandler(private val nameCardModel: NameCardModel) : IMShareHandler {

    override fun getShareModel(): ShareModel {
        return nameCardModel
    }

    /**
     * The card's avatarMediaId, uid, name and type travel only in the extension map of a custom
     * message content. The content is then wrapped into a Message by a second MessageBuilder
     * lookup.
     */
    override fun buildMessage3(): Message? {
        val extension: MutableMap<String, String> = HashMap()
        extension["avatarMediaId"] = nameCardModel.avatarMediaId
        extension["uid"] = nameCardModel.uid
        extension["name"] = nameCardModel.name
        extension["type"] = nameCardModel.type
        val content: MessageContent = IMEngine.getIMService(MessageBuilder::class.java)
            .buildCustomMessageContent(600, 600, "url", 0L, extension)
        return IMEngine.getIMService(MessageBuilder::class.java).buildMessage(content)
    }

    /**
     * Because attachToRoot is true, inflate returns parent rather than the layout's root. The
     * lookup below therefore searches the whole parent subtree, and parent itself is what gets
     * returned.
     */
    override fun createView(activity: Activity, parent: ViewGroup): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.name_card_share_content_layout, parent, true)
        val tvContent = view.findViewById(R.id.tv_content) as TextView
        tvContent.text =
            activity.getString(R.string.user_name_card_share_summary, nameCardModel.name)
        return view
    }

    override fun getMessages(): List<Message>? {
        return null
    }

    override fun getInterceptor(): IMShareInterceptor? {
        return null
    }
}
