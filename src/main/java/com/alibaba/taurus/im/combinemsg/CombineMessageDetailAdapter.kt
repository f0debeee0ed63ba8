/*
 * Binds messages to rows showing the sender's avatar, display name, send time and text. The
 * constructor keeps only messages whose content type is 1 and sorts them by creation time, so row
 * positions index this filtered list, not the input. Each ViewHolder inflates a text layout into
 * its content stub once, when it is created. onBindViewHolder looks up the sender profile in the
 * cache and binds at once on a hit. On a miss it requests the profile asynchronously and binds
 * when the answer arrives, using a placeholder profile if the request fails or returns nothing.
 */
package com.alibaba.taurus.im.combinemsg

import android.app.Activity
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.DateUtil
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ImDisplayNameUtils
import com.alibaba.taurus.im.utils.ViewUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent

class CombineMessageDetailAdapter(messageList: List<Message>) : RecyclerView.Adapter<CombineMessageDetailAdapter.Companion.ViewHolder>() {

    // keep only text messages (type 1), ordered by creation time
    val messages: List<Message> = messageList.asSequence().filter { it.messageContent().type() == 1
    }.toList().sortedBy {
        it.createdAt()
    }

    companion object {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val avatarView: AvatarImageView
            val senderNameView: TextView
            val sendTimeView: TextView
            val contentView: TextView

            init {
                avatarView = itemView.findViewById(R.id.iv_sender_avatar)
                senderNameView = itemView.findViewById(R.id.tv_sender_name)
                sendTimeView = itemView.findViewById(R.id.tv_send_time)
                // A ViewStub can be inflated only once, so it is done here in init. Every holder
                // therefore carries the text layout, and contentView is the TextView inside it.
                var contentViewStub = itemView.findViewById<ViewStub>(R.id.rl_content_container_view_stub)
                contentViewStub.setLayoutResource(R.layout.chat_merge_forward_text_item)
                contentView = contentViewStub.inflate().findViewById(R.id.tv_chat_merge_forward_text)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Companion.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.chat_merge_forward_detail_item, parent, false)
        return Companion.ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(viewHolder: Companion.ViewHolder, index: Int) {
        val message = messages[index]
        val interfaceImpl = ContactInterface.getInterfaceImpl()
        // A cache hit binds synchronously in the else branch; a miss falls through to the
        // asynchronous request.
        var userInfo: UserProfileObject? = interfaceImpl.getUserProfileFromCache(message.senderId())
        if (userInfo == null) {
            interfaceImpl.getUserProfile(message.senderId(), object : ApiEventListener<UserProfileObject> {
                override fun onDataReceived(data: UserProfileObject?) {
                    var userInfo: UserProfileObject? = data as UserProfileObject?
                    if (userInfo == null) {
                        // Placeholder profile: uid is the sender id and nick is that id as text.
                        // For example, sender 12345 gives nick "12345"; realName and alias keep
                        // their defaults.
                        userInfo = UserProfileObject()
                        userInfo.uid = message.senderId()
                        userInfo.nick = "${message.senderId()}"
                    }
                    // The holder may be reused for another row while the request runs. When its
                    // adapter position no longer equals the index being bound, the late result is
                    // dropped so it cannot overwrite another message's row.
                    if (viewHolder.adapterPosition != index) return
                    bindMessage(message, userInfo, viewHolder)
                }

                override fun onException(code: String?, reason: String?) {
                    // Failures take the same path as an empty response, so the row is still bound,
                    // with the placeholder profile.
                    onDataReceived(null)
                }

                // Progress updates are ignored; only the final result or a failure leads to a
                // bind.
                override fun onProgress(user: Any?, progress: Int) {

                }
            })
        } else {
            bindMessage(message, userInfo, viewHolder)
        }
    }

    private fun bindMessage(message: Message, userInfo: UserProfileObject, viewHolder: CombineMessageDetailAdapter.Companion.ViewHolder) {
        val senderId = message.senderId().toString()
        val cid = message.conversation().conversationId()
        // The display name is resolved from the sender id, the conversation id, realName and
        // alias; nick is used only for the avatar below.
        val name = ImDisplayNameUtils.getDisplayNameByUid(senderId, cid, userInfo.realName, userInfo.alias)
        viewHolder.avatarView.setAvatar(userInfo.nick, userInfo.avatarMediaId)
        viewHolder.senderNameView.text = name
        viewHolder.sendTimeView.text = DateUtil.formatTime(message.createdAt(), true)

        // The cast relies on the constructor having kept only type-1 messages and on those
        // carrying TextContent.
        val content = message.messageContent() as MessageContent.TextContent;
        val text = content.text();
        val atOpenIds = message.atOpenIds()
        // At-mentions in the raw text are rewritten using the message's at-open-ids before the
        // text is linkified.
        val textWithAt = StringUtils.replaceAtOpenIds(text, atOpenIds)
        val spannable = SpannableString(textWithAt)
        // The content view's context is cast to Activity, so the list must be inflated with an
        // Activity context.
        ViewUtils.setLinkifiedText(viewHolder.contentView.context as Activity, spannable, viewHolder.contentView, textWithAt)

        // Each bind sets a new listener that replaces the one left on a reused holder. It opens
        // the uid of the profile just bound, which for the placeholder is the sender id.
        viewHolder.avatarView.setOnClickListener {
            ContactInterface.getInterfaceImpl().navToUserProfile(viewHolder.contentView.context as Activity, userInfo.uid)
        }
    }
}
