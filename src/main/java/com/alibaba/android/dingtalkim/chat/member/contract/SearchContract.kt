/*
 * Pairs a search View with a search Presenter. The View shows MemberObject results and selects a
 * member by id. The Presenter runs a search on nullable content, reports whether more results
 * exist, lists custom group roles and selects one by role code.
 */
package com.alibaba.android.dingtalkim.chat.member.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole

/**
 * desc   : 搜索结果显示关联处理
 */
class SearchContract {
    interface View : BaseView<BasePresenter> {

        fun showResults(results: List<MemberObject>)

        fun selectMember(memberId: Long)
    }

    interface Presenter : BasePresenter {

        fun hasMore(): Boolean

        fun getCustomRoles(): List<CustomGroupRole>

        fun selectRole(roleCode: Long)

        fun search(content: String?)
    }
}
