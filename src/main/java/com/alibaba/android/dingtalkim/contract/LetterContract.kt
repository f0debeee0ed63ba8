/*
 * Declares a view and presenter pair for letter-based member filtering. The presenter filters
 * members by an index and reports per-letter counts, and the view refreshes and supplies the
 * index.
 */
package com.alibaba.android.dingtalkim.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject

class LetterContract {
    interface View : BaseView<BasePresenter> {
        fun refreshLetterIndex()
        fun getLetterIndex(): Int
    }

    interface Presenter : BasePresenter {
        fun filterMembersByLetter(members: List<MemberObject>?, index: Int)
        /**
         * The map may be null, and so may its keys and values.
         */
        fun getLetterCounts(): Map<String?, Int?>?
    }
}
