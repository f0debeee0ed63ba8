/*
 * Pairs a letter-index View with a Presenter. The View reports its current index and redraws the
 * letters. The Presenter takes members with a sort type and returns a map from each letter to a
 * position.
 */
package com.alibaba.android.dingtalkim.chat.member.contract

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.MemberObject

/**
 * desc   : 排序字母索引关联操作协议
 */
class LetterContract {
    interface View : BaseView<BasePresenter> {

        fun getLetterIndex(): Int

        fun refreshLetters()
    }

    interface Presenter : BasePresenter {

        fun getLetterPositions(): Map<String, Int>

        fun updateMembers(members: List<MemberObject>, sortType: Int)
    }
}
