/*
 * Pairs a member-operation View with a Presenter. The View removes a member by id, refreshes,
 * shows the member count and selected ids, and returns its current member list. The Presenter
 * opens a profile, kicks a member, operates on a member row with its view holder or on header
 * data, adds members by id with an optional dialog type, and updates a conversation with a disturb
 * flag. The Presenter calls that need an Activity take a non-null one, except addMembers and
 * updateConversation.
 */
package com.alibaba.android.dingtalkim.chat.member.contract

import android.app.Activity

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.android.dingtalkim.chat.member.model.HeaderData
import com.alibaba.android.dingtalkim.chat.member.viewholder.MemberViewHolder
import com.alibaba.android.dingtalkim.utils.IMDialogUtils
import com.alibaba.wukong.im.Conversation

/**
 * desc   : 成员操作协议关联处理
 */
class OperateContract {

    interface View : BaseView<BasePresenter> {

        fun removeMember(memberId: Long)

        fun refreshMembers()

        fun setMemberCount(count: Int)

        fun showSelectedIds(ids: MutableList<Long>)

        fun getMembers(): List<MemberObject?>
    }

    interface Presenter : BasePresenter {

        fun showMemberProfile(memberId: Long, arg: MemberArgs)

        fun kickMember(activity: Activity, memberId: Long)

        fun operateMember(activity: Activity, item: MemberObject, arg: MemberArgs, viewHolder: MemberViewHolder)

        fun operateHeader(activity: Activity, headData: HeaderData, arg: MemberArgs)

        fun addMembers(activity: Activity?, ids: List<Long>, arg: MemberArgs, type: IMDialogUtils.ADD_MEMBER_DIALOG_TYPE?, isFromCtrl: String?)

        fun updateConversation(activity: Activity?, conversation: Conversation?, disturb: Boolean)
    }
}
