/*
 * Shows a form section title from the item's itemTitle, hiding the whole title area when there is
 * no title.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicFormTitle(iAct: IFormPage) : BaseDynamic<DynamicFormTitle.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_form_title) {
        var titleView: TextView = findViewById(R.id.title)
        var titleContentView: View = findViewById(R.id.title_content)

        fun bindItem(item: ProfileFormComponent) {
            // TextUtils.isEmpty treats null and "" alike, so both collapse title_content with GONE
            // and leave no blank header space. Both branches set visibility, so a reused holder
            // never keeps the state of a previous item.
            if (!TextUtils.isEmpty(item.itemInfo.itemTitle)) {
                titleView.text = item.itemInfo.itemTitle
                titleContentView.visibility = View.VISIBLE
            } else {
                titleContentView.visibility = View.GONE
            }

        }
    }
}
