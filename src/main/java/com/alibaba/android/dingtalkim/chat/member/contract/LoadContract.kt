/*
 * Pairs a member-list View with a loading Presenter. The View can dismiss loading, supply its
 * Fragment and display MemberObject lists. The Presenter loads members from MemberArgs, queries by
 * key and department ids through a Callback, accepts Member lists for conversion with MemberArgs,
 * and reports the selected ids.
 */
package com.alibaba.android.dingtalkim.chat.member.contract

import androidx.fragment.app.Fragment

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.arg.MemberArgs
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Member

/**
 * desc   : 加载规则关联操作协议
 */
class LoadContract {
    interface View : BaseView<BasePresenter> {

        override fun dismissLoading()

        fun getFragment(): Fragment?

        fun showMembers(members: List<MemberObject>)
    }

    interface Presenter : BasePresenter {

        fun getSelectedIds(): List<Long>

        fun loadMembers(arg: MemberArgs)

        fun queryMembers(key: String?, deptIds: List<Long>?, callback: Callback<List<MemberObject>>)

        fun convertMembers(members: List<Member>?, arg: MemberArgs)
    }
}
