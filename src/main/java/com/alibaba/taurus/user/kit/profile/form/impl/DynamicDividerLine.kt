/*
 * Supplies a form row that only inflates the divider layout. Binding reads nothing from the
 * component and sets no listener, so every divider looks the same.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicDividerLine(iAct: IFormPage) :
    BaseDynamic<DynamicDividerLine.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): DynamicDividerLine.ViewHolder {
        return DynamicDividerLine.ViewHolder(iAct)
    }

    override fun bindView(viewHolder: DynamicDividerLine.ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_dividr_line) {

        /**
         * Intentionally empty: the divider has no data-driven content to bind.
         */
        fun bind(item: ProfileFormComponent) {

        }
    }
}
