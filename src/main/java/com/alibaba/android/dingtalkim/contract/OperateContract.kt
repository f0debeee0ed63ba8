/*
 * Declares the view and presenter for member operations. The presenter handles header and member
 * taps, adds and removes members, updates a conversation and opens a member's detail. The view
 * exposes its member list and shows loading, selection, removal and profile updates.
 */
package com.alibaba.android.dingtalkim.contract

import android.app.Activity
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.adapters.viewholder.ModularMemberViewHolder
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.wukong.im.Conversation

class OperateContract {
    interface View : BaseView<BasePresenter> {
        /**
         * msg is an Int, not a String, so callers pass a numeric value rather than text.
         */
        fun showLoadingWithText(msg: Int)
        /**
         * Both the list and its entries may be null.
         */
        fun updateSelectedIds(selectedIds: List<Long?>?)
        fun removeMember(memberId: Long)
        /**
         * This is a property rather than a method, so implementers expose the list itself, which
         * is mutable and may hold null entries.
         */
        val members: MutableList<MemberObject?>
        fun showUserProfiles(userProfileObjects: List<UserProfileObject>?)
        fun refreshMembers()
    }

    interface Presenter : BasePresenter {
        /**
         * The activity is non-null here, unlike in addMembers and updateConversation, where it may
         * be null.
         */
        fun onHeaderClick(activity: Activity, header: HeaderData, args: MemberArgs)
        fun onMemberClick(
            activity: Activity,
            memberObject: MemberObject,
            args: MemberArgs,
            memberViewHolder: ModularMemberViewHolder
        )

        /**
         * type selects the variant from IMDialogUtils.ADD_MEMBER_DIALOG_TYPE; it and the activity
         * may be null.
         */
        fun addMembers(
            activity: Activity?,
            memeberIds: List<Long>,
            args: MemberArgs,
            type: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?
        )

        /**
         * Removes the member from the group.
         */
        fun removeMemberFromGroup(memberId: Long, args: MemberArgs)
        /**
         * Both activity and conversation may be null, and resumeAll is passed through for
         * implementers to interpret.
         */
        fun updateConversation(activity: Activity?, conversation: Conversation?, resumeAll: Boolean)
        fun openMemberDetail(activity: Activity, memberId: Long)
    }
}
