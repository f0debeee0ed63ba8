/*
 * Renders a group row that shows the item's value in bold next to an icon. The icon's glyph,
 * background and color come from a card type in the item's extension JSON. The view holder parses
 * itemsExt through JsonUtil and styles the icon by the "cardType" string. It then sets a row click
 * listener built from the item's data. The icon is only changed when the JSON parses and holds a
 * cardType; otherwise it keeps its state from the layout or an earlier bind.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextPaint
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicCommonItemGroup(iAct: IFormPage) :
    BaseDynamic<DynamicCommonItemGroup.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_common_item_group) {
        var otherJobsView: TextView
        var groupIconView: IconFontImageView

        init {
            otherJobsView = findViewById(R.id.other_jobs) as TextView
            groupIconView = findViewById(R.id.group_icon) as IconFontImageView
        }

        fun bind(item: ProfileFormComponent) {
            val bean = item.itemInfo
            otherJobsView.text = bean.itemValue
            // Fake bold on the text view's paint makes the value bold without a bold typeface.
            val paint: TextPaint = otherJobsView.paint
            paint.isFakeBoldText = true

            // The result is nullable, and a null result skips the whole icon block, leaving the
            // icon as it was.
            val jsonObject = JsonUtil.parseJsonObject(bean.itemsExt)
            if (jsonObject != null) {
                val cardType = jsonObject.getString("cardType")
                if (cardType != null) {
                    // Codes "1", "2" and "3" each pair an icon font glyph with its own background
                    // drawable and glyph color, all read from application resources rather than
                    // the page. Any other code only makes the icon visible and leaves its glyph,
                    // background and color unchanged.
                    when (cardType) {
                        "1" -> {
                            groupIconView.visibility = View.VISIBLE
                            groupIconView.setIconFont(
                                DinggovAppContext.getApplication()
                                    .getString(R.string.taurus_v2_icon_framework_fill)
                            )
                            groupIconView.setBackgroundResource(R.drawable.bg_root_org_indicate_header_icon)
                            groupIconView.setIconFontColor(
                                DinggovAppContext.getApplication().resources.getColor(
                                    R.color.color_profile_btn_blue
                                )
                            )
                        }
                        "2" -> {
                            groupIconView.visibility = View.VISIBLE
                            groupIconView.setIconFont(
                                DinggovAppContext.getApplication()
                                    .getString(R.string.taurus_icon_line_fill)
                            )
                            groupIconView.setBackgroundResource(R.drawable.bg_root_line_indicate_header_icon)
                            groupIconView.setIconFontColor(
                                DinggovAppContext.getApplication().resources.getColor(
                                    R.color.contact_home_line_icon
                                )
                            )
                        }
                        "3" -> {
                            groupIconView.visibility = View.VISIBLE
                            groupIconView.setIconFont(
                                DinggovAppContext.getApplication()
                                    .getString(R.string.taurus_v2_huliankongjian)
                            )
                            groupIconView.setBackgroundResource(R.drawable.bg_root_cooperation_indicate_icon)
                            groupIconView.setIconFontColor(
                                DinggovAppContext.getApplication().resources.getColor(
                                    R.color.color_hulian
                                )
                            )
                        }
                        else -> groupIconView.visibility = View.VISIBLE
                    }
                }
            }

            // A new BindClickListener built from the current bean replaces the previous one on
            // every bind, so a recycled row does not keep the old item's click handler.
            rootView.setOnClickListener(BindClickListener(bean))
        }
    }
}
