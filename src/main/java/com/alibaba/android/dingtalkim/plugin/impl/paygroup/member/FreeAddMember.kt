/*
 * Adds the selected users directly into a conversation in two asynchronous steps. It first fetches
 * the users' profiles by id. From that callback, it passes the profiles to
 * ConversationTools.addMembers along with the conversation id, its org id and the current uid. On
 * success, the returned member ids go to onMembersAdded and a success toast is shown. A failure at
 * either step is traced with its own message prefix and shown as an error toast, so the trace log
 * shows which step failed.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup.member

import android.app.Activity
import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.ConversationTools
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.utils.ListUtils

class FreeAddMember: IAddMemberType {
    companion object {
        private const val TAG = "FreeAddMember"
    }

    override fun addMember(activity: Activity, session: Conversation?, selectedTypes: MutableList<Long>?) {
        // Returns silently, with no toast, when there is no conversation or the id list is null or
        // empty.
        if (session == null || ListUtils.isEmpty(selectedTypes)) {
            return
        }

        val contactInterface = ContactInterface.getInterfaceImpl()
        // Adding starts only inside the data callback. The profile list handed on may be null, and
        // it is passed to addMembers as received.
        contactInterface.getUserProfileList(selectedTypes, object : ApiEventListener<List<UserProfileObject>> {
            override fun onDataReceived(userList: List<UserProfileObject>?) {
                addMembersToConversation(userList)
            }

            private fun addMembersToConversation(users: List<UserProfileObject>?) {
                // The remaining arguments are the literal 0 and null. The callback's list holds
                // the ids reported back as added.
                ConversationTools.getInstance().addMembers(session.conversationId(), ConversationUtils.getOrgId(session), UserEngineInterface.getInterfaceImpl().currentUid, 0, users, null, object : Callback<List<Long>> {
                    override fun onSuccess(members: List<Long>?) {
                        // Hands the session and the reported ids to onMembersAdded with true
                        // before the toast is shown.
                        ConversationTools.getInstance().onMembersAdded(session, members, true)

                        DtToastTool.showToast(ContextUtils.getString(R.string.add_member_success), 0)
                    }

                    private fun onAddProgress(list: List<Long>?, p1: Int) {

                    }

                    // Progress reports go to an empty private handler, so they have no visible
                    // effect.
                    override fun onProgress(list: List<Long>?, p1: Int) {
                        onAddProgress(list, p1)
                    }

                    // The "addMembers" prefix separates this failure from the profile-lookup
                    // failure below.
                    override fun onException(p0: String?, p1: String?) {
                        IMTraceUtils.trace(TAG, "addMembers exception, code:" + p0 + ", reason:" + p1)
                        AndTools.showErrorToast(p0, p1)
                    }
                })
            }

            override fun onException(p0: String?, p1: String?) {
                // A failed profile lookup ends the flow before any add request is made.
                IMTraceUtils.trace(TAG, "getUserProfileList exception, code:" + p0 + ", reason:" + p1)
                AndTools.showErrorToast(p0, p1)
            }

            override fun onProgress(p0: Any?, p1: Int) {

            }
        })
    }
}
