/*
 * Renders an organisation position card in a profile form: bindView passes each
 * ProfileFormComponent to the holder's bind. bind styles the left icon by the cardType in
 * itemsExt. It then fills the unit line from itemTitle and the job line from itemValue.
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

class DynamicPositionCard(iAct: IFormPage) : BaseDynamic<DynamicPositionCard.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_org_card) {

        var iconView: ComplexIconFont
        var unitView: TextView
        var jobView: TextView

        init {
            iconView = findViewById(R.id.left_icon)
            unitView = findViewById(R.id.tv_unit)
            jobView = findViewById(R.id.tv_job)
        }

        fun bind(item: ProfileFormComponent) {
            val b = item.itemInfo
            val c = JsonUtil.parseJsonObject(b.itemsExt)
            // "1" and "2" each pick a background, glyph and colour. Other values, or a null c when
            // itemsExt yields no object, leave the icon as the layout or an earlier bind left it.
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
            unitView.text = b.itemTitle
            jobView.text = b.itemValue
            // The listener has an empty body, so tapping the card starts no action.
            rootView.setOnClickListener { }
        }
    }
}
