/*
 * Renders one form item as a tappable text row. The view holder writes the item's value into its
 * text view, and bindView sends a click anywhere on the row to the shared form item click listener
 * with the bound item.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.widget.TextView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicCommonAction(iAct: IFormPage) :
    BaseDynamic<DynamicCommonAction.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
        // The listener is replaced on every bind, so a recycled row reports the item most recently
        // bound to it.
        viewHolder.rootView.setOnClickListener {
            formItemClickListener.onItemClick(item)
        }
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynac_item_common_action) {
        var deleteContactView: TextView

        init {
            deleteContactView = findViewById(R.id.tv_del_contact) as TextView
        }

        fun bind(item: ProfileFormComponent) {
            val bean = item.itemInfo
            deleteContactView.text = bean.itemValue
            // Only an item whose value code equals "addContact" is recolored blue; any other item
            // keeps whatever text color the view already has.
            if (TextUtils.equals(bean.itemValueCode, "addContact")) {
                deleteContactView.setTextColor(
                    page.getActivity().resources.getColor(
                        R.color.taurusColorBlue
                    )
                )
            }
        }
    }
}
