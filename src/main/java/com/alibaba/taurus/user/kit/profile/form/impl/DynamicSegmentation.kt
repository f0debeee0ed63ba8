/*
 * Draws a section divider for the profile form: a titled row when the item has a non-empty
 * itemTitle, otherwise a plain blank spacer. DynamicSegmentation only creates the holder and
 * passes each item to bindItem.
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

class DynamicSegmentation(iAct: IFormPage) : BaseDynamic<DynamicSegmentation.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    class ViewHolder(iAct: IFormPage?) : BaseViewHolder(iAct, R.layout.dynamic_item_segmentation) {
        var title: TextView = findViewById(R.id.title) as TextView
        var titleContent: View = findViewById(R.id.title_content)
        var viewEmpty: View = findViewById(R.id.view_empty)

        fun bindItem(item: ProfileFormComponent) {
            // Both views get their visibility on every bind, so exactly one of the title row and
            // the spacer is shown and no state from an earlier item is left behind.
            if (!TextUtils.isEmpty(item.itemInfo.itemTitle)) {
                title.text = item.itemInfo.itemTitle
                titleContent.visibility = View.VISIBLE
                viewEmpty.visibility = View.GONE
            } else {
                titleContent.visibility = View.GONE
                viewEmpty.visibility = View.VISIBLE
            }
        }
    }
}
