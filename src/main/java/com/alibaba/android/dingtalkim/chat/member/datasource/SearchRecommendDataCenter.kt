/*
 * Runs a member search for the @-mention or member-list screen and returns the hits as
 * MemberObject lists. A GroupAtRequest is filled from MemberArgs: the screen id picks the scene,
 * and the optional keyword and the conversation's member count are added before the request goes
 * to the search interface. Each returned UserProfileObject becomes a MemberObject that keeps the
 * result order in sortIndex. Results and failures are all passed to the caller's listener, and a
 * screen with no matching scene fails with code "-1" before any request is sent.
 */
package com.alibaba.android.dingtalkim.chat.member.datasource

import com.alibaba.android.dingtalk.search.base.SearchInterface
import com.alibaba.android.dingtalk.search.base.idl.model.GroupAtRequest
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.utils.IMTraceUtils

class SearchRecommendDataCenter {
    companion object {
        private const val TAG = "SearchRecommendDataCenter"

        /**
         * Keyword-less variant: it sends a null keyword, so the request carries only cid, scene
         * and member count.
         */
        fun searchRecommendMember(args: MemberArgs, callback: ApiEventListener<List<MemberObject>>) {
            searchRecommendMember(null, args, callback)
        }

        fun searchRecommendMember(
            keyword: String?,
            args: MemberArgs,
            callback: ApiEventListener<List<MemberObject>>
        ) {
            val groupAtRequest = GroupAtRequest()
            groupAtRequest.cid = args.conversationId
            // Stays 0 when args has no conversation, and that 0 is sent as the member count.
            var memberCount = 0
            // Map the calling screen to a search scene; other screens are not supported
            groupAtRequest.scene = when (args?.activityIdentify) {
                "ACTIVITY_IDENTIFY_AT" -> GroupAtRequest.SCENE_AT
                "activity_identify_show_member" -> GroupAtRequest.SCENE_SEARCH
               else -> {
                   -1
               }
            }
            // The else branch yields -1, so any screen id other than the two handled ones fails
            // here without calling the search service.
            if (groupAtRequest.scene < 0) {
                callback.onException("-1", "searchRecommendMember scene not support")
                return
            }

            groupAtRequest.keyword = keyword
            val conversation = args?.conversation
            if (conversation != null) {
                memberCount = conversation.totalMembers()
            }

            groupAtRequest.memberCount = memberCount
            IMTraceUtils.trace(
                TAG, "searchGroupAtMember:cid=" + groupAtRequest.cid + ",scene=" + groupAtRequest.scene + ",keyword=" + groupAtRequest.keyword + ",memberCount=" + groupAtRequest.memberCount
            )
            SearchInterface.getInterfaceImpl().searchGroupAtMember(groupAtRequest, object :
                ApiEventListener<Any?> {
                override fun onException(code: String?, reason: String?) {
                    IMTraceUtils.trace(TAG, "searchRecommendMember failed, code=$code, reason=$reason")
                    callback.onException(code, reason)
                }

                // Progress updates from the search are dropped; only the final data or an
                // exception reaches the caller.
                override fun onProgress(data: Any?, progress: Int) {}
                override fun onDataReceived(data: Any?) {
                    // A null result is reported as onDataReceived(null) rather than an empty list,
                    // so callers must handle both.
                    val list = data as List<UserProfileObject>?
                    if (list != null) {
                        val memberList = ArrayList<MemberObject>()
                        for (user in list) {
                            val memberObject = buildMemberObject(args, user)
                            if (memberObject != null) {
                                // Set from the list size before adding, so skipped null users
                                // leave no gaps: for [A, null, B], A gets 0 and B gets 1.
                                memberObject.sortIndex = memberList.size
                                memberList.add(memberObject)
                            }
                        }
                        IMTraceUtils.trace(TAG, "searchRecommendMember:size=" + memberList.size)
                        callback.onDataReceived(memberList)
                        return
                    }
                    IMTraceUtils.trace(TAG, "searchRecommendMember empty")
                    callback.onDataReceived(null)
                }
            })
        }

        private fun buildMemberObject(
            memberArgs: MemberArgs,
            user: UserProfileObject?
        ): MemberObject? {
            if (user == null) {
                return null
            }
            val memberObject = MemberObject()
            memberObject.name = memberArgs.conversationId
            memberObject.memberId = user.uid
            // An empty nick yields the alias, which may itself be null or empty. An empty alias
            // yields the nick. When both are present they are combined, for example nick Li and
            // alias Boss give "Li(Boss)".
            memberObject.title = when {
                user.nick.isNullOrEmpty() -> user.alias
                user.alias.isNullOrEmpty() -> user.nick
                else -> user.nick + "(" + user.alias + ")"
            }
            memberObject.remark = user.avatarMediaId
            // Marked selected only when userType equals 5.
            memberObject.isSelected = user.userType == 5
            return memberObject
        }
    }
}
