/*
 * Renders the heading row of an organisation block in a profile form: bindView passes each
 * ProfileFormComponent to the holder's bind. bind picks the left icon's background, glyph and
 * colour from the cardType in itemsExt and shows itemTitle in bold. The row sets no click
 * listener.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.widget.TextView

import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.profile.widget.ComplexIconFont

class DynamicHeadItem(iAct: IFormPage) : BaseDynamic<DynamicHeadItem.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_org_head) {

        var iconView: ComplexIconFont
        var unitView: TextView

        init {
            iconView = findViewById(R.id.left_icon)
            unitView = findViewById(R.id.tv_unit)
        }

        fun bind(item: ProfileFormComponent) {
            val b = item.itemInfo
            val c = JsonUtil.parseJsonObject(b.itemsExt)
            // Only "1" and "2" change the icon. Any other cardType, or a null c, leaves the icon
            // as the layout or an earlier bind left it.
            when (c?.getString("cardType")) {
                "1" -> {
                    iconView.setBg(R.drawable.bg_org_indicate_icon)
                    iconView.setIconFont(page.getActivity().getString(R.string.taurus_v2_icon_framework_fill), page.getContext().resources.getColor(R.color.contact_home_org_icon))
                }
                "2" -> {
                    iconView.setBg(R.drawable.bg_line_contact_icon)
                    iconView.setIconFont(page.getActivity().getString(R.string.taurus_icon_line_fill), page.getContext().resources.getColor(R.color.contact_home_line_icon))
                }
            }

            val paint = unitView.paint
            // Fake bold is set on the view's own paint, so it stays on for all text this view
            // draws afterwards.
            paint.isFakeBoldText = true
            unitView.text = b.itemTitle
        }
    }
}
