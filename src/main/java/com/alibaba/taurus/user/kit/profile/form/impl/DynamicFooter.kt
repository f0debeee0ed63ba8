/*
 * Binds a footer row that only inflates dynamic_item_footer and shows no item data.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicFooter(iAct: IFormPage) : BaseDynamic<DynamicFooter.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    /**
     * The item is ignored, so every footer looks the same.
     */
    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        // Nothing to do.
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_footer)
}
