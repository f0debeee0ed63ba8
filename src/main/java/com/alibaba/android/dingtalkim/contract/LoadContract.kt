package com.alibaba.android.dingtalkim.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Member

class LoadContract {
    interface Presenter : BasePresenter {
        fun loadMembers(args: MemberArgs?)

        /**
         * Unlike loadMembers, the member list itself is non-null here, though its entries may be
         * null.
         */
        fun convertMembers(members: List<Member?>, args: MemberArgs?)
        /**
         * Results come back only through callback, which may be null. Ids in the list may also be
         * null.
         */
        fun loadMembersByIds(
            key: String,
            memeberIds: List<Long?>?,
            callback: Callback<List<MemberObject>>?
        )

        fun getSelectedIds(): List<Long?>?
    }

    interface View : BaseView<BasePresenter> {
        fun showMembers(memberObjects: List<MemberObject>)
        fun dismissLoading4()
    }
}
