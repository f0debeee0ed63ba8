/*
 * Pairs a label View with a label Presenter. The View shows label configs, selects one by role id
 * and reports its label texts. The Presenter binds a TextView, refreshes, updates labels from a
 * default label and an id list, and exposes custom group roles.
 */
package com.alibaba.android.dingtalkim.chat.member.contract

import android.widget.TextView

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig

/**
 * desc   : 标签管理器关联操作协议
 */
class LabelContract {
    interface View : BaseView<BasePresenter> {

        fun showLabels(labels: List<LabelItemConfig?>?)

        fun selectLabel(roleId: Long)

        fun getLabelTexts(): Map<String, String>?
    }

    interface Presenter : BasePresenter {

        fun bindTextView(textView: TextView?)

        fun refresh()

        fun updateLabel(defaultLabel: String?, labelIds: List<Long>?)

        fun getCustomRole(): CustomGroupRole?

        fun getCustomRoles(): List<CustomGroupRole>?
    }
}
