/*
 * Shows a list of messages as rows with the sender's name and avatar, a one-line content summary
 * and a send time, and opens the message's conversation when a row is tapped. setMessages replaces
 * the whole list, and every bind reads its row's message from that list by position. The sender
 * profile is read locally first. If it is missing, an async request fills the row later, but only
 * if the row's title view still holds the same message in its tag. The summary text is chosen by
 * message type; if building it fails, the row shows empty text and the error is logged.
 */
package com.alibaba.taurus.dingtalkadapter.im.special

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.DateUtil
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.dingtalkbase.widgets.views.AutoTranslateTextView
import com.alibaba.android.dingtalkim.msgprocessor.ChatMessageProcessorManager
import com.alibaba.android.dingtalkim.session.SessionResManager
import com.alibaba.android.dingtalkim.ut.ChatActivityStatObject
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.taurus.im.utils.IMUtils
import com.alibaba.taurus.im.utils.ImDisplayNameUtils
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageContent
import java.io.Serializable

class SpecialFocusUserAdapter(
    private val mContext: Context,
    private var currentUserId: String?
) : RecyclerView.Adapter<SpecialFocusUserAdapter.AddModularHolder>() {
    /**
     * Null until setMessages is called; until then getItemCount reports 0 and the bind helpers
     * return without touching any view.
     */
    private var messages: List<Message>? = null

    fun setMessages(data: List<Message>) {
        this.messages = data
        // Rebinds every row; there is no diffing, so every visible row is redrawn after each call.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddModularHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.im_adapter_special_focus, parent, false)
        return AddModularHolder(view)
    }

    override fun getItemCount(): Int {
        return messages?.size ?: 0
    }

    /**
     * The click listener captures the bind-time position, so a tap reads that index from whatever
     * list is current at click time.
     */
    override fun onBindViewHolder(holder: AddModularHolder, position: Int) {
        handleAvatar(position, holder.iconView, holder.titleView)
        bindTime(position, holder.timeView)
        try {
            bindContent(position, holder.contentView)
        } catch (e: Exception) {
            holder.contentView.text = ""
            IMLogger.logError("SpecialFocusUserAdapter", e.message ?: "")
        }
        holder.itemLayout.setOnClickListener { openChat(position) }
    }

    private fun bindContent(position: Int, contentView: AutoTranslateTextView) {
        // Declared var because a combined message is replaced by its first part further down.
        var messageContent = messages?.get(position)?.messageContent() ?: return
        // A fresh builder for each bind, and each branch calls appendAndShow once, so the view
        // ends up with exactly one piece of text.
        val builder = SpannableStringBuilder()
        when (messageContent.type()) {
            1 -> {
                // Text content is rendered with emoji and mention spans, sized from the view's own
                // text and emoji sizes.
                val displayContent: SpannableString = SessionResManager.getInstance().getContentSpannable(
                    messageContent as MessageContent.TextContent,
                    contentView.textSize,
                    contentView.emojiconSize.toFloat(),
                    messages?.get(position)?.atOpenIds(),
                    messages?.get(position)?.atCustomRoleIds()
                )
                appendAndShow(contentView, builder, displayContent)
            }
            2 -> appendAndShow(
                contentView,
                builder,
                DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_pic)
            )
            3 -> appendAndShow(
                contentView,
                builder,
                DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_voice)
            )
            // Types 103 and 202 are both shown as video
            103, 202 -> appendAndShow(
                contentView,
                builder,
                DingtalkBase.getInstance().application.resources.getString(R.string.dt_im_lst_msg_tip_common_video)
            )
            102 -> {
                // The shown text is the share tip, a space and then the link title.
                val linkedContent = messageContent as MessageContent.LinkedContent
                val text = DingtalkBase.getInstance().application.resources
                    .getString(R.string.lst_msg_tip_share) + " " + linkedContent.title()
                appendAndShow(contentView, builder, text)
            }
            104 -> appendAndShow(
                contentView,
                builder,
                DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_gis)
            )
            else -> {
                // A combined message is summarized by its first part
                if (messageContent is MessageContent.MultiMessageContent) {
                    // Only the content is replaced; the summary lookup below is still given the
                    // original message.
                    messageContent = messageContent.contents()[0]
                }
                // Any content that is not custom after unwrapping falls through to the generic
                // error tip.
                if (messageContent is MessageContent.CustomMessageContent) {
                    val summaryObject = ChatMessageProcessorManager.getInstance()
                        .getMessageSummary(messages?.get(position))
                    val summary = summaryObject?.summary
                    // A non-empty summary from the processor manager is used first; the extension
                    // map is only read when no summary exists.
                    if (!TextUtils.isEmpty(summary)) {
                        // Custom type 6007 is prefixed with the "Ding" alias
                        val prefix = if (messageContent.customType() == 6007) {
                            "[" + IMUtils.getDingAppName() + "]"
                        } else {
                            ""
                        }
                        appendAndShow(contentView, builder, prefix + summary!!)
                        return
                    }
                    // getExtensionText returns null only when the extension key it reads is
                    // absent, as with type 1205 without "replyContent"; the elvis then shows the
                    // error tip.
                    val text = getExtensionText(messageContent.type(), messageContent.extension())
                        ?: DingtalkBase.getInstance().application.resources.getString(R.string.dt_lst_msg_tip_error)
                    appendAndShow(contentView, builder, text)
                    return
                }
                appendAndShow(
                    contentView,
                    builder,
                    DingtalkBase.getInstance().application.resources.getString(R.string.dt_lst_msg_tip_error)
                )
            }
        }
    }

    /**
     * Maps a custom content type to tip text, reading a type-specific extension key. Types 6000
     * and 6003 read "fileName", 6002 reads "f_name", and 6004 gets its title from a different
     * application context. Unknown types return the error tip rather than null.
     */
    private fun getExtensionText(type: Int, map: Map<String, String>): String? {
        return when (type) {
            600 -> DingtalkBase.getInstance().application.resources
                .getString(R.string.dt_im_trans_to_multiple_namecard_tip, map["name"])
            1205 -> map["replyContent"]
            6000 -> DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_file) + map["fileName"]
            6001 -> DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_group_announce)
            6002 -> DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_file) + map["f_name"]
            6003 -> DingtalkBase.getInstance().application.resources.getString(R.string.lst_msg_tip_file) + map["fileName"]
            6004 -> DinggovAppContext.getApplication().getString(R.string.im_special_focus_space_file_update_title) + map["fileName"]
            6005 -> DingtalkBase.getInstance().application.resources.getString(R.string.dt_attachment_type_chat_record)
            else -> DingtalkBase.getInstance().application.resources.getString(R.string.dt_lst_msg_tip_error)
        }
    }

    /**
     * A null value shows as empty text, not the word "null".
     */
    private fun appendAndShow(view: TextView, builder: SpannableStringBuilder, keys: CharSequence?) {
        builder.append(keys ?: "")
        view.text = builder
    }

    private fun bindTime(position: Int, timeView: TextView) {
        messages?.get(position)?.let { message ->
            val createAt = message.createdAt()
            // 4 and 0 are View.INVISIBLE and View.VISIBLE. A zero or negative timestamp hides the
            // time but keeps its space in the layout; the text is still formatted either way.
            timeView.visibility = if (createAt <= 0L) 4 else 0
            timeView.text = DateUtil.formatTime(createAt, false, true)
        }
    }

    private fun handleAvatar(position: Int, iconView: AvatarImageView, titleView: TextView) {
        messages?.get(position)?.let { message ->
            val senderId = message.senderId()
            // Records which message this row currently shows, so the async profile callback can
            // tell whether the row was recycled in the meantime.
            titleView.tag = message
            val profileObject: UserProfileObject? = ContactInterface.getInterfaceImpl().getUserProfile(senderId)
            if (profileObject != null) {
                titleView.text = ImDisplayNameUtils.getDisplayNameByUid(
                    senderId.toString(),
                    message.conversation().conversationId(),
                    profileObject.realName,
                    profileObject.alias
                )
                iconView.setAvatar(profileObject.realName, profileObject.avatarMediaId)
            } else {
                // Cleared before the request so a recycled row does not keep showing the previous
                // sender's name and avatar.
                titleView.text = ""
                iconView.setAvatar("", null)
                ContactInterface.getInterfaceImpl().getUserProfile(senderId, object : ApiEventListener<UserProfileObject> {
                    override fun onDataReceived(user: UserProfileObject?) {
                        // Identity comparison: if the row now holds a different message, the late
                        // result is dropped.
                        if (user != null && titleView.tag === message) {
                            titleView.text = ImDisplayNameUtils.getDisplayNameByUid(
                                senderId.toString(),
                                message.conversation().conversationId(),
                                user.realName,
                                user.alias
                            )
                            iconView.setAvatar(user.realName, user.avatarMediaId)
                        }
                    }

                    override fun onException(code: String?, reason: String?) {
                        IMLogger.logError("SpecialFocusUserAdapter", code + reason)
                    }

                    override fun onProgress(obj: Any?, progress: Int) {
                    }
                })
            }
        }
    }

    private fun openChat(position: Int) {
        // A tap does nothing when there is no current user id or the message id is 0.
        if (TextUtils.isEmpty(currentUserId) || messages?.get(position)?.messageId()!! == 0L) {
            return
        }
        val chatStat = ChatActivityStatObject()
        // Start time of the navigation, passed to the chat screen inside the stat object.
        chatStat.startNavToChatActivity = System.currentTimeMillis()
        val navigator = Doraemon.getArtifact("NAVIGATOR") as Navigator
        navigator.from(mContext).to("https://qr.dingtalk.com/page/conversation") { intent ->
            intent.putExtra("conversation_id", messages?.get(position)?.conversation()?.conversationId())
            intent.putExtra("im_navigator_from", "maipage_msg_list")
            intent.putExtra("chat_load_detail", chatStat as Serializable)
            // An existing conversation screen in the task is reused and the screens above it are
            // closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The tapped message's id is passed as the anchor for the opened conversation.
            intent.putExtra("anchor_id", messages?.get(position)?.messageId()!!)
            intent
        }
    }

    /**
     * Looks each row view up once by id; the casts throw if the layout's view types differ.
     */
    class AddModularHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemLayout: RelativeLayout = view.findViewById<View>(R.id.session_item) as RelativeLayout
        var iconView: AvatarImageView = view.findViewById<View>(R.id.session_icon) as AvatarImageView
        var titleView: TextView = view.findViewById<View>(R.id.session_title) as TextView
        var contentView: AutoTranslateTextView = view.findViewById<View>(R.id.session_content_tv) as AutoTranslateTextView
        var timeView: TextView = view.findViewById<View>(R.id.session_gmt) as TextView
    }
}
