/*
 * Saves IM messages into notes. msgToMemo3 checks that every message is supported, turns each into
 * a MsgToNoteObject and looks up display names for the distinct senders. It then sends the
 * converted list to the note interface whether or not the name lookup succeeds. MsgToNoteObject
 * holds the fields carried for each message and converts them to the note model, dropping entries
 * with no message id. After a save, showSaveNoteToast shows a one-time guide dialog or, failing
 * that, a plain success toast.
 */
package com.alibaba.android.dingtalkim.imtools

import android.app.Activity
import android.view.View
import com.alibaba.android.dingtalkbase.models.NameWrapper
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.widgets.views.ads.AdsDialog
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper
import com.alibaba.android.dingtalkim.openencrypt.OpenEncryptPlugin
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.android.note.base.interfaces.NoteInterface
import com.alibaba.android.note.idl.model.Msg
import com.alibaba.android.note.idl.model.MsgToMemoModel
import com.alibaba.wukong.Callback
import com.alibaba.wukong.idl.im.models.ContentModel
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.message.MessageConverter

object NoteUtils {
    const val TAG = "NoteUtils"

    /**
     * Single-message form of msgToMemo3.
     */
    fun msgToMemo2(conversation: Conversation, message: Message, callback: ApiEventListener<Void>?) {
        this.msgToMemo3(conversation, listOf(message), callback)
    }

    fun msgToMemo3(conversation: Conversation, msgList: List<Message>, callback: ApiEventListener<Void>?) {
        // One unsupported message rejects the whole batch with code 400, before any conversion or
        // name lookup.
        for (message in msgList) {
            if (!MessageUtils.isSupportMsgToNote(message)) {
                IMTraceUtils.trace(TAG, "msgToMemo fail contains not support msg")
                callback?.onException("400", "not support msg type")
                return
            }
        }

        val msgToNoteObjectList: MutableList<MsgToNoteObject> = ArrayList()
        // The keys hold the distinct sender ids in first-seen order. The values stay null until
        // the name lookup fills them, so a sender with no returned name keeps a null senderName.
        val senderNameMap = LinkedHashMap<Long, String?>()
        for (message in msgList) {
            val msgToNoteObject = toMsgToNoteObject(message)
            if (msgToNoteObject != null) {
                msgToNoteObjectList.add(msgToNoteObject)
                senderNameMap[msgToNoteObject.senderId] = null
            }
        }

        val orgId: Long = ConversationUtils.getOrgId(conversation)
        val namePriority = ConversationUtils.getNameScheme(conversation, DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT)
        NameInterfaceWrapper.getNamesToShow(conversation.conversationId(), orgId, senderNameMap.keys.toList(), namePriority, object : Callback<List<NameWrapper?>> {
            override fun onProgress(data: List<NameWrapper?>?, progress: Int) {
            }

            override fun onSuccess(data: List<NameWrapper?>?) {
                // With null or empty data no names are set, but the save still goes ahead.
                if (!data.isNullOrEmpty()) {
                    for (wrapper in data) {
                        if (wrapper != null) {
                            senderNameMap[wrapper.uid] = wrapper.displayName
                        }
                    }
                    for (msgObject in msgToNoteObjectList) {
                        msgObject.senderName = senderNameMap[msgObject.senderId]
                    }
                }
                doMsgToMemo(msgToNoteObjectList, callback)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace("NoteMsgSelectHandler", "msgToMemo getNameToShow fail code={$code}, reason={$reason}")
                // A failed name lookup does not stop the save; the messages are sent without
                // sender names.
                doMsgToMemo(msgToNoteObjectList, callback)
            }
        })
    }

    private fun doMsgToMemo(msgToNoteObjectList: MutableList<MsgToNoteObject>, callback: ApiEventListener<Void>?) {
        val model = MsgToMemoModel()
        model.msgList = MsgToNoteObject.toMsgList(msgToNoteObjectList)

        val msgList = model.msgList
        // An empty list, such as when every converted message had msgId 0, is reported as code
        // 400, and the note interface is not called.
        if (msgList.isNullOrEmpty()) {
            callback?.onException("400", "model msgList is empty")
            return
        }

        NoteInterface.getInterfaceImpl().msgToMemo(model, callback)
    }

    private fun toMsgToNoteObject(message: Message): MsgToNoteObject? {
        // Decrypted encrypted text, or text that OpenEncryptPlugin reports as decrypted, carries
        // its content model along. The other supported types send only the message id and sender
        // id. Anything else gives null, and the caller skips it.
        return if ((MessageUtils.isTextMsg(message) && message.messageType() == Message.MessageType.ENCRYPT) && message.isDecrypted() || OpenEncryptPlugin.getInstance().isDecryptedText(message)) {
            //覆盖端加密消息 &&  已经解密的消息
            val msgToNoteObject = MsgToNoteObject()
            msgToNoteObject.msgId = message.messageId()
            msgToNoteObject.senderId = message.senderId()
            msgToNoteObject.content = MessageConverter.convertToContentModel(message.messageContent(), message.atOpenIds(), message)
            msgToNoteObject
        } else if (MessageUtils.isTextMsg(message) || MessageUtils.isImageMsg(message) ||
                MessageUtils.isAudioMsg(message) || MessageUtils.isVideoMsg(message) || MessageUtils.isLinkMsg(message)) {
            val msgToNoteObject = MsgToNoteObject()
            msgToNoteObject.msgId = message.messageId()
            msgToNoteObject.senderId = message.senderId()
            //只要消息id,senderId
            msgToNoteObject
        } else {
            null
        }
    }

    fun showSaveNoteToast(activity: Activity) {
        // The guide dialog, when it is shown, replaces the toast.
        if (showMsgToNoteTipsDialog(activity)) {
            return
        }
        // 保存笔记成功！
        DtToastTool.showToast(ContextUtils.getString(R.string.dt_save_note_success), 0)
    }

    private fun showMsgToNoteTipsDialog(activity: Activity): Boolean {
        // Returns false and leaves the preference untouched when the activity is invalid or the
        // tip was already shown, so the caller falls back to the toast.
        if (!AndTools.isActivityValid(activity)) {
            return false
        }
        if (!PreferenceUtils.getAppBoolean("pref_key_show_msg_to_note_tip", true)) {
            return false
        }
        val dialog = AdsDialog(activity)
        // The guide image depends on whether the locale is Chinese.
        dialog.setImage(if (AndTools.isChineseLocale()) R.drawable.im_msg_to_note_new_guide else R.drawable.im_msg_to_note_new_guide_en)
        // 保存笔记成功！
        dialog.setTitle(ContextUtils.getString(R.string.dt_save_note_success))
        dialog.setMessage(ContextUtils.getString(R.string.dt_msg_to_note_guide_tips))
        // 我知道了
        dialog.setButtonText(ContextUtils.getString(R.string.dt_common_i_know))
        dialog.setButtonClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.show()

        // The flag is cleared once the dialog is shown, so every later save gets the plain toast.
        PreferenceUtils.putAppBoolean("pref_key_show_msg_to_note_tip", false)
        return true
    }

    class MsgToNoteObject {
        var msgId: Long = 0
        var senderId: Long = 0
        var senderName: String? = null
        var content: ContentModel? = null

        companion object {
            fun toMsg(source: MsgToNoteObject): Msg? {
                // A zero msgId gives null, so toMsgList leaves the entry out. Only the id, sender
                // name and content are copied into Msg.
                if (source.msgId == 0L) {
                    return null
                }
                val msg = Msg()
                msg.msgId = source.msgId
                msg.senderName = source.senderName
                msg.content = source.content
                return msg
            }

            fun toMsgList(msgObjectList: List<MsgToNoteObject?>): MutableList<Msg> {
                val result: MutableList<Msg> = ArrayList()
                for (msgObject in msgObjectList) {
                    if (msgObject != null) {
                        val msg = toMsg(msgObject)
                        if (msg != null) {
                            result.add(msg)
                        }
                    }
                }
                return result
            }
        }
    }
}
