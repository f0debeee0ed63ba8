/*
 * Renders a section heading for the form. bindView hands the item to the view holder, which shows
 * the title container with a bold title when the item has a non-empty title. Otherwise it removes
 * that container from the layout.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicCommonHeadItem(iAct: IFormPage) :
    BaseDynamic<DynamicCommonHeadItem.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_common_head) {
        var titleView: TextView
        var titleContentView: View

        init {
            titleView = findViewById(R.id.title) as TextView
            titleContentView = findViewById(R.id.title_content)
        }

        fun bind(item: ProfileFormComponent) {
            // TextUtils.isEmpty treats both null and "" as empty, so either case hides the
            // heading.
            if (!TextUtils.isEmpty(item.itemInfo.itemTitle)) {
                titleView.text = item.itemInfo.itemTitle
                val paint: TextPaint = titleView.paint
                // Setting fake bold on this TextView's paint makes the title render bold without
                // needing a bold typeface.
                paint.isFakeBoldText = true
                titleContentView.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a heading with no title takes no space in the
                // form.
                titleContentView.visibility = View.GONE
            }
        }
    }
}
