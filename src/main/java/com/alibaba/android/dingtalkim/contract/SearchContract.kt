/*
 * Declares the search view and presenter. The presenter searches for a nullable key, reports
 * whether a search is running and which roles apply, and selects a member by a Long index that the
 * view can highlight.
 */
package com.alibaba.android.dingtalkim.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole

class SearchContract {
    interface View : BaseView<BasePresenter> {
        /**
         * The result list may be null, so the view has to handle null as well as empty.
         */
        fun showSearchResults(items: List<MemberObject>?)
        fun highlightMember(index: Long)
    }

    interface Presenter : BasePresenter {
        val isSearching: Boolean
        val searchRoles: MutableList<CustomGroupRole>?
        fun search(key: String?)
        fun selectMember(index: Long)
    }
}
