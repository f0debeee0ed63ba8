package com.alibaba.android.dingtalkim.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Member

class LoadContract {
    interface Presenter : BasePresenter {
        fun loadMembers(args: MemberArgs)

        /**
         * Unlike loadMembers, this takes wukong members, whose list may be null or empty; the
         * view still receives an empty row list then.
         */
        fun handleMembers(members: List<Member>?, args: MemberArgs)
        /**
         * Results come back only through callback. A null cid fails through the callback.
         */
        fun getMembersFromLocal(cid: String?, uids: List<Long>, callback: Callback<List<MemberObject>>)

        fun getMemberIds(): MutableList<Long?>?
    }

    interface View : BaseView<BasePresenter> {
        fun showMembers(memberObjects: List<MemberObject>)
        fun onLoadFailed()
    }
}
