/*
 * Sends a message as the user into a conversation known only by its open conversation id, as a
 * chain of asynchronous steps. sendMsgAsUser validates its inputs, then asks the base open API for
 * the matching cid. sendMsgAsUserInternal then loads that conversation, shows the forward dialog
 * with the conversation as its only target, and waits for the user. On confirmation it copies the
 * typed text into the request and calls the group app API. Each callback is wrapped with the
 * activity by EventButlerUtil. Failures at any step, a missing conversation, and a cancel are all
 * reported to the caller's listener.
 */
package com.alibaba.android.dingtalkim.chat.imopen.utils

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.ApiListenerMainUtil
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserRequestObject
import com.alibaba.android.dingtalkim.base.model.GroupAppSendMsgAsUserResponseObject
import com.alibaba.android.dingtalkim.base.model.MessageRecipientDataObject
import com.alibaba.android.dingtalkim.forward.ForwardAppendInfo
import com.alibaba.android.dingtalkim.forward.ForwardUtils
import com.alibaba.android.dingtalkim.forward.preview.viewholder.AbsPreviewHolder
import com.alibaba.android.dingtalkim.rpc.RpcCenter
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.selrovel.photokit.utils.AndTools
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import kotlin.jvm.JvmStatic
import java.util.ArrayList

object GroupAppUtils {

    private const val LOG_TAG = "GroupAppUtils"

    /**
     * 将 openConversationId 转换为 cid，经用户确认后以用户身份向该会话发送消息
     *
     */
    @JvmStatic
    fun sendMsgAsUser(activity: Activity?,
                      request: GroupAppSendMsgAsUserRequestObject?,
                      listener: ApiEventListener<GroupAppSendMsgAsUserResponseObject>?) {

        // With no listener, nothing could be reported, so the whole flow is skipped silently.
        if (listener == null) {
            return
        }

        // The activity is checked first because both the confirmation dialog and every wrapped
        // callback use it. This check and the two below all report code 101002, each with its own
        // reason.
        if (!AndTools.isActivityValid(activity)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "activity invalid")
            return
        }

        if (request == null) {
            ApiListenerMainUtil.notifyException(listener, "101002", "object is null")
            return
        }

        // Only the open conversation id is checked here. previewText and the other fields are read
        // later without checks.
        if (TextUtils.isEmpty(request.openConversationId)) {
            ApiListenerMainUtil.notifyException(listener, "101002", "openConversationId is null")
            return
        }

        // The trace labels 1 to 4 mark the steps in order: id to cid, cid to conversation, confirm
        // dialog, send.
        IMTraceUtils.trace(LOG_TAG, "1. openConversationId --> cid")
        // Bridges the first lookup to the second step. Errors are passed to the caller's listener
        // unchanged, and the received cid is handed on with the same activity, request and
        // listener.
        val cidListener = object : ApiEventListener<String> {
            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace(LOG_TAG, "getCidByOpenConversationId failed, code: $code, reason: $reason")
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }

            // Progress is ignored; only completion moves the flow on.
            override fun onProgress(`object`: Any, progress: Int) {

            }

            override fun onDataReceived(data: String?) {
                sendMsgAsUserInternal(activity, request, listener, data)
            }

        }
        // The listener is wrapped with the activity before being passed to the RpcCenter lookup.
        RpcCenter.getInstance().getBaseOpenApi().getCidByOpenConversationId(
                request.openConversationId,
                EventButlerUtil.wrap(cidListener, ApiEventListener::class.java, activity)
        )
    }

    /**
     * Second half of the flow, reached only after a cid arrives. Nothing is sent until the user
     * confirms in the dialog shown here.
     */
    private fun sendMsgAsUserInternal(activity: Activity?,
                                      request: GroupAppSendMsgAsUserRequestObject,
                                      listener: ApiEventListener<GroupAppSendMsgAsUserResponseObject>,
                                      cid: String?) {

        IMTraceUtils.trace(LOG_TAG, "2. cid --> conversation")
        val callback = object : Callback<Conversation> {
            override fun onException(code: String, reason: String) {
                // The cid is passed as an extra trace argument so a failed lookup can be matched
                // to its id.
                IMTraceUtils.trace(LOG_TAG, "getConversation failed, code: $code, reason: $reason, cid: ", cid)
                ApiListenerMainUtil.notifyException(listener, code, reason)
            }

            override fun onSuccess(conversation: Conversation?) {
                // A successful call that yields no conversation is still reported as an error,
                // code 404 with "conversation not exist", and no dialog is shown.
                if (conversation == null) {
                    ApiListenerMainUtil.notifyException(listener, "404", "conversation not exist")
                    return
                }

                IMTraceUtils.trace(LOG_TAG, "3. show confirm dialog")
                // The conversation is cast to its display form and wrapped as a single recipient,
                // so the forward dialog shows exactly one target.
                val targetSession = DingtalkConversation.castToDisplay(conversation)
                val formatList = ArrayList<MessageRecipientDataObject>()
                val target = MessageRecipientDataObject.fromConversation(targetSession)
                formatList.add(target)
                ForwardUtils.showForwardDialog(activity, formatList, object : ForwardUtils.OnDialogListener {

                    override fun onTipReady(tipTextView: TextView) {
                        // The request's previewText becomes the dialog's tip text.
                        tipTextView.text = request.previewText
                    }

                    override fun onInputReady(editText: EditText) {
                        // nothing to do
                    }

                    override fun onSend(info: ForwardAppendInfo?) {
                        IMTraceUtils.trace(LOG_TAG, "4. send")
                        // The user's typed text becomes leaveMessage. A null info or appendText
                        // sets it to null, replacing any value the caller had set.
                        request.leaveMessage = info?.appendText
                        // Send errors go to the caller unchanged. A received response is traced
                        // and then forwarded to the caller.
                        val sendListener = object : ApiEventListener<GroupAppSendMsgAsUserResponseObject> {
                            override fun onException(code: String, reason: String) {
                                IMTraceUtils.trace(LOG_TAG, "sendMsgAsUser failed, code: $code, reason: $reason")
                                ApiListenerMainUtil.notifyException(listener, code, reason)
                            }

                            override fun onProgress(obj: Any, progress: Int) {

                            }

                            override fun onDataReceived(response: GroupAppSendMsgAsUserResponseObject?) {
                                // The "null" fallback is used only for the trace. The response
                                // itself is forwarded as received, even when it is null.
                                val sendStatus = response?.sendStatus ?: "null"
                                IMTraceUtils.trace(LOG_TAG, "send result: ", sendStatus)
                                ApiListenerMainUtil.notifyDataReceived(listener, response)
                            }

                        }
                        // The same request object, now holding leaveMessage, is sent through the
                        // group app API with the listener wrapped with the activity.
                        RpcCenter.getInstance().getGroupAppApi().sendMsgAsUser(
                                request,
                                EventButlerUtil.wrap(sendListener, ApiEventListener::class.java, activity)
                        )
                    }

                    override fun onCancel() {
                        IMTraceUtils.trace(LOG_TAG, "cancel by user")
                        // A cancel uses code 101010, so the caller can tell it apart from the
                        // 101002 validation errors.
                        ApiListenerMainUtil.notifyException(listener, "101010", "cancel by user")
                    }

                    override fun getPreviewHolder(): AbsPreviewHolder? {
                        return null
                    }
                })

            }

            // Progress from the conversation lookup is ignored.
            override fun onProgress(data: Conversation?, progress: Int) {

            }
        }

        // Fetches the conversation by cid through the IM engine's ConversationService. In this
        // call the wrapped callback comes before the cid.
        IMEngine.getIMService(ConversationService::class.java)
                .getConversation(
                        EventButlerUtil.wrap(callback, Callback::class.java, activity),
                        cid
                )
    }
}
