/*
 * Deprecated row that inflates the expand-item layout and binds no data. A tap hands the component
 * to the page's item-click listener if one is set.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.view.View
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

/**
 * 描述：展开更多，已经废弃
 *
 */
@Deprecated(message = "展开更多,已废弃")
class DynamicExpandAction(iAct: IFormPage) :
    BaseDynamic<DynamicExpandAction.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): DynamicExpandAction.ViewHolder {
        return DynamicExpandAction.ViewHolder(iAct)
    }

    override fun bindView(viewHolder: DynamicExpandAction.ViewHolder, item: ProfileFormComponent) {
        viewHolder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The listener is read at tap time, so one registered after binding still receives
                // the click; with none registered, the tap is ignored.
                if (formItemClickListener != null) {
                    formItemClickListener!!.onItemClick(item);
                }
            }
        })
    }

    /**
     * Adds nothing beyond the layout that BaseViewHolder inflates.
     */
    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.profile_line_address_expand_item) {
    }
}
