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
    internal interface View : BaseView<BasePresenter> {

        fun dismissLoading3()

        /**
         * getFragment may return null, so callers must check before use.
         */
        fun getFragment(): Fragment?

        fun showMembers(members: MutableList<MemberObject>)
    }

    internal interface Presenter : BasePresenter {

        fun getSelectedIds(): MutableList<Long>

        fun loadMembers(arg: MemberArgs)

        /**
         * key and deptIds may be null; results arrive through callback, not a return value.
         */
        fun queryMembers(key: String?, deptIds: MutableList<Long>?, callback: Callback<MutableList<MemberObject>>)

        /**
         * Takes wukong Member objects, while showMembers takes MemberObject.
         */
        fun convertMembers(members: MutableList<Member>, arg: MemberArgs)
    }
}
