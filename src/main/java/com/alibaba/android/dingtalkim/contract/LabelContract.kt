/*
 * Defines the two sides of a role-label picker. The presenter loads a scene's custom roles and
 * tracks which single label is selected, while the view draws the label configs and receives the
 * chosen role id.
 */
package com.alibaba.android.dingtalkim.contract

import android.widget.TextView
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView
import com.alibaba.android.dingtalkim.chat.member.model.CustomGroupRole
import com.alibaba.android.dingtalkim.chat.member.model.LabelItemConfig

// Label 列表展示与点击选中的契约接口

class LabelContract {
    interface Presenter : BasePresenter {
        // 加载 roles 数据并展示
        fun loadRoles(sceneId: String?, uids: List<Long>?)

        // 点击某个 label 进行选中/取消选中
        fun selectLabel(label: TextView?)

        // 清除当前选中状态
        fun clearSelection()

        // 获取当前选中的 role
        fun getSelectedRole(): CustomGroupRole?

        // 获取可用 roles 列表
        fun getRoles(): MutableList<CustomGroupRole?>?
    }

    /**
     * The view's presenter is typed as BasePresenter, so a view needs a cast to reach the label
     * operations. The view receives 0 in setSelectedRole when no role is selected.
     */
    interface View : BaseView<BasePresenter> {
        // 展示 labels
        fun showLabels(labels: List<LabelItemConfig>?)

        // 变更选中 role
        fun setSelectedRole(roleId: Long)

        // 获取上报埋点参数
        val uploadParams: MutableMap<String?, String?>?
    }
}
