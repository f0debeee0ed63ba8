/*
 * Adds members to a conversation. navigateAddMember fetches the current members asynchronously and
 * collects their ids. It then hands the ids and source to ChatSettingUseCase through a short-lived
 * IChatSettingHost that wraps the given activity and conversation. The rollback runs when the
 * member fetch fails or when the use case returns false. When conversation is null, nothing
 * happens and no rollback is called.
 */
package com.alibaba.android.dingtalkim.setting

import android.app.Activity
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Member

object AddMemberHelper {

    const val TAG = "ChatSettingHelper"

    interface OnRollbackListener {
        fun onRollback()
    }

    /**
     * 添加成员
     * @param rollback 添加成员失败的回调
     */
    fun navigateAddMember(activity: Activity, conversation: Conversation?, source: String?, rollback: OnRollbackListener) {
        conversation?.getMembers(object : Callback<List<Member?>> {
            override fun onSuccess(data: List<Member?>?) {
                val userMembers = data
                // A null result passes a null list on. Null members and members without a user are
                // skipped, so three members with one missing user yield two openId values.
                val memberCIDList = if (userMembers == null) null else ArrayList<Long>(userMembers.size).also {
                    for (member in userMembers) {
                        member?.user()?.also { user -> it.add(user.openId()) }
                    }
                }
                val host = object : IChatSettingHost {
                    override fun getActivity(): Activity? {
                        return activity
                    }

                    override fun getConversation(): Conversation? {
                        return conversation
                    }
                }
                val useCase = ChatSettingUseCase(host)
                val success = useCase.addMembersWithSource(memberCIDList, source)
                if (!success) {
                    rollback.onRollback()
                }
            }

            // Partial progress is ignored, and only the final result is used.
            override fun onProgress(data: List<Member?>?, progress: Int) {}

            override fun onException(code: String?, reason: String?) {
                IMTraceUtils.trace(TAG, "getMembers exception when addChatGroupMember, code:$code, reason:$reason")
                rollback.onRollback()
            }
        })
    }

    /**
     * This variant's rollback only traces the failure.
     */
    fun navigateAddMemberDefault(activity: Activity, conversation: Conversation?, source: String?) {
        navigateAddMember(activity, conversation, source, object : OnRollbackListener {
            override fun onRollback() {
                IMTraceUtils.trace(TAG, "addChatGroupMember rollback, conversation:$conversation, activity:$activity")
            }
        })
    }
}
