/*
 * Handles adding members to a paid group by requesting a join link rather than adding the users
 * directly. It fills a SharePayGroupJoinLinkReqObject with the conversation id, the picked ids as
 * invitees and a fresh random UUID string. It then sends the request through the pay group
 * service. The listener is passed to EventButlerUtil.wrap with the activity before the request is
 * sent. A response shows an invite-success toast, and a failure is traced and shown as an error
 * toast.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup.member

import android.app.Activity
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkReqObject
import com.alibaba.android.dingtalkim.chat.paygroup.bean.SharePayGroupJoinLinkRspObject
import com.alibaba.android.dingtalkim.rpc.RpcCenter
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.utils.ListUtils
import java.util.UUID

class Invite2Pay: IAddMemberType {
    companion object {
        private const val TAG = "Invite2Pay"
    }

    override fun addMember(activity: Activity, session: Conversation?, selectedTypes: MutableList<Long>?) {
        // Sends nothing, and shows no toast, when there is no conversation or the id list is null
        // or empty.
        if (session == null || ListUtils.isEmpty(selectedTypes)) {
            return
        }

        var sharePayGroupJoinLinkReqObject = SharePayGroupJoinLinkReqObject()
        sharePayGroupJoinLinkReqObject.cid  = session.conversationId()
        sharePayGroupJoinLinkReqObject.invitees = selectedTypes
        // Each call gets a new random id, so two taps in a row send two requests with different
        // rpcUuid values.
        sharePayGroupJoinLinkReqObject.rpcUuid = UUID.randomUUID().toString()

        val listener = object: ApiEventListener<SharePayGroupJoinLinkRspObject?> {
            override fun onDataReceived(data: SharePayGroupJoinLinkRspObject?) {
                onInviteSuccess(data)
            }

            // The response object is not read. Success only produces a trace line and a toast.
            private fun onInviteSuccess(object1: SharePayGroupJoinLinkRspObject?){
                IMTraceUtils.trace(TAG, "invite2Pay success")
                DtToastTool.showToast(ContextUtils.getString(R.string.dt_invite_success), 0)
            }

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG,"invite2Pay exception, code:" + code + ", reason:" + reason)
                AndTools.showErrorToast(code, reason)
            }

            override fun onProgress(p0: Any?, p1: Int) {

            }
        }

        // The listener is handed over through EventButlerUtil.wrap, bound to this activity and
        // typed as ApiEventListener, instead of directly.
        RpcCenter.getInstance().getPayGroupService().sharePayGroupJoinLink(sharePayGroupJoinLinkReqObject, EventButlerUtil.wrap(listener, ApiEventListener::class.java, activity))
    }
}
