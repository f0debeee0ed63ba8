/*
 * Select-mode handler that saves chosen messages as notes. isSupported accepts only messages that
 * pass MessageUtils.canSaveToNote, bindTitle sets the note title, and performAction sends the
 * non-null messages through NoteUtils.msgToMemo3 with a listener that DoraemonTools wraps together
 * with the activity. On success the listener shows the save-note toast, and on failure it shows an
 * error toast and a trace. Both paths then leave select mode on the manager, and so does the
 * invalid-input path. The icon, content description and reset hooks do nothing, and the select tag
 * is null.
 */
package com.alibaba.android.dingtalkim.models.messageselecthandler

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.MessageUtils
import com.alibaba.android.dingtalkim.imtools.NoteUtils
import com.alibaba.android.dingtalkim.models.MessagesSelectManager
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message

open class NoteMsgSelectHandler(activity: Activity, manager: MessagesSelectManager) : MessageSelectHandler(activity, manager) {
    override fun isSupported(message: Message?): Boolean {
        return MessageUtils.canSaveToNote(message)
    }

    override fun getCount(): Int {
        return R.string.icon_savememo
    }

    /**
     * Returns the same fixed alert text whatever messages are passed.
     */
    override fun getUnsupportedTips(messageList: Collection<Message?>?): String {
        val tips = ContextUtils.getString(R.string.dt_message_to_memo_type_alert)
        return tips
    }

    override fun bindIcon(tvIcon: ImageView?) {}
    override fun bindTitle(textView: TextView?) {
        if (textView != null) {
            textView.setText(ContextUtils.getString(R.string.dt_ding_note_title))
        }
    }

    override fun bindContentDescription(parent: View?) {}
    override fun performAction(conversation: Conversation?, msgList: List<Message?>?) {
        // Proceeds only with a conversation and a non-empty list, even if its entries are null;
        // otherwise it shows a save-failed toast.
        if (conversation != null && !msgList.isNullOrEmpty()) {
            val dataListener = DoraemonTools.wrapListener(object : ApiEventListener<Void?> {
                override fun onDataReceived(data: Void?) {
                    NoteUtils.showSaveNoteToast(activity)
                    val currentManager = manager
                    currentManager?.exitSelectMode()
                }

                override fun onException(errCode: String?, reason: String?) {
                    AndTools.showErrorToast(errCode, reason)
                    // The braces are literal, so the trace reads like code={value},
                    // reason={value}.
                    IMTraceUtils.trace(TAG, "msgToMemo fail code={$errCode}, reason={$reason}")
                    val currentManager = manager
                    currentManager?.exitSelectMode()
                }

                override fun onProgress(data: Any?, progress: Int) {}
            }, ApiEventListener::class.java, activity) as ApiEventListener<Void>
            // filterNotNull drops null entries, so a list of only nulls reaches msgToMemo3 as an
            // empty list.
            NoteUtils.msgToMemo3(conversation, msgList.filterNotNull(), dataListener)
        } else {
            AndTools.showToast(R.string.dt_save_failed)
            IMTraceUtils.trace(TAG, "sendMessages conversation or msgList is null")
            val currentManager = manager
            currentManager?.exitSelectMode()
        }
    }

    override fun getSelectTag(): String? {
        return null
    }

    override fun onReset() {}

    companion object {
        const val TAG = "NoteMsgSelectHandler"
    }
}
