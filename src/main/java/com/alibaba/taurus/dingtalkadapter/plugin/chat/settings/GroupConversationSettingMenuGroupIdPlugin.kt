/*
 * Adds a row to the group settings page that shows the conversation's group id and lets the user
 * share it. createView inflates the row once and then reuses it, fills in the title and the id,
 * and on click opens a dialog titled with a share text built from the group title and id. Choosing
 * forward sends that text to the IM forward page, and choosing copy puts it on the clipboard. The
 * row hides when the id is 0 or not searchable. A conversation listener, registered in createView
 * and removed in onRefresh, updates the row's visibility when extensions of this conversation
 * change.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.ClipboardWrapper
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog
import com.alibaba.android.dingtalkim.base.IMInterface
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingMenuPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.im.kit.R
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.conversation.ConversationEventPoster

@RegisterPlugin(value = "im_conversationSetting_menu_groupId_plugin", description = "群设置页面群Id")
open class GroupConversationSettingMenuGroupIdPlugin : IMConversationSettingMenuPlugin() {
    override fun createView(): View {
        // Returning the cached view also keeps the click listener and the conversation listener
        // from being added a second time.
        if (view != null) {
            return view
        }
        view = LayoutInflater.from(context.activity).inflate(R.layout.con_setting_menu_item_pure_text_plugin, null)
        val menuItemTitle = view!!.findViewById<TextView>(R.id.menu_item_title)
        val menuItemDesc = view!!.findViewById<TextView>(R.id.menu_item_desc)
        val topDivider = view!!.findViewById<View>(R.id.menu_top_divider)
        // The divider is looked up with a safe call, so a layout without it is tolerated.
        topDivider?.visibility = View.GONE
        menuItemTitle.setText(R.string.dt_conversation_group_id)
        menuItemDesc.text = context.conversation.groupId().toString()
        view!!.setOnClickListener { v ->
            DoraemonTools.getStatistics().ctrlClicked("GroupNumber_GroupSetting_Click")
            // share group id
            val builder = DDAppCompatAlertDialog.Builder(context.activity)
            // One string serves as the dialog title, the forwarded text and the clipboard text, so
            // changing its format changes all three.
            val shareToIM = DingtalkBase.getInstance().getApplication().getString(R.string.dt_conversation_group_id_share,
                    context.conversation.title(),
                    context.conversation.groupId().toString())
            builder.setTitle(shareToIM)
            val items = context.activity.resources.getStringArray(R.array.group_id_share)
            // Choices are matched by comparing the clicked label with string resources rather than
            // by index, so an array entry matching neither label only closes the dialog.
            val listener = DialogInterface.OnClickListener { dialog, which ->
                if (items[which] == context.activity.getString(R.string.dt_im_forward_to_chat)) {
                    //IM内部转发
                    val data = Bundle()
                    data.putString(Intent.EXTRA_TEXT, shareToIM)
                    IMInterface.getInterfaceImpl().nav2MsgForwardPage(context.activity, data, Intent.ACTION_SEND, "text/plain")
                } else if (items[which] == context.activity.getString(R.string.chat_menu_copy)) {
                    //拷贝
                    ClipboardWrapper.copyText(context.activity, shareToIM,
                            context.activity.getString(R.string.chat_copy_is_success))
                }
                // The dialog closes after every choice, including ones that match no branch.
                builder.dismiss()
            }
            builder.setItems(items, listener)
            // Touching outside the dialog also dismisses it.
            builder.show().setCanceledOnTouchOutside(true)
        }
        (IMEngine.getIMService(ConversationService::class.java) as ConversationService).addConversationChangeListener(conversationListener)
        // The row hides when there is no id (0) or the id is not searchable; the listener is
        // already registered at this point, so the row can still reappear later.
        if (context.conversation.groupId() == 0L || !context.conversation.groupIdSearchable()) {
            view!!.visibility = View.GONE
        }
        return view
    }

    override fun getMenuId(): Int {
        return R.layout.con_setting_menu_item_pure_text_plugin
    }

    /**
     * Removes the conversation listener that createView registered, after the base refresh work.
     */
    override fun onRefresh() {
        super.onRefresh()
        (IMEngine.getIMService(ConversationService::class.java) as ConversationService).removeConversationChangeListener(conversationListener)
    }

    /**
     * The listener is held in a field so that the same instance is passed to both add and remove.
     */
    private val conversationListener = object : ConversationChangeListener() {
        override fun onExtensionChanged(extensions: List<Conversation?>?) {
            // The batch is searched for the conversation shown on this page.
            val changedConversation = extensions?.firstOrNull { it != null && it.conversationId() == context.conversation.conversationId() }
            if (changedConversation != null) {
                if (changedConversation.conversationId() == context.conversation.conversationId()) {
                    // The row is visible only when the id is positive and searchable, so id 0 or a
                    // non-searchable id hides it; any positive id also triggers
                    // postGroupIdChanged, searchable or not.
                    view.visibility = if (changedConversation.groupId() > 0 && changedConversation.groupIdSearchable()) View.VISIBLE else View.GONE
                    if (changedConversation.groupId() > 0) {
                        ConversationEventPoster.postGroupIdChanged(changedConversation)
                    }
                }
            }
        }
    }
}
