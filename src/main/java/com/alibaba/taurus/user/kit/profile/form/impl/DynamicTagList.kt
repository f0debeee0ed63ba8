/*
 * Shows a tag-group row in the profile form. DynamicTagList creates its ViewHolder and passes each
 * ProfileFormComponent to ViewHolder.bind. bind parses a TagBean from the item's itemsExt. It uses
 * only the last tag to set the status label and to choose the title's size and colour, then
 * attaches the click listener.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.util.TypedValue
import android.view.View
import android.widget.TextView

import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.TagBean
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicTagList(iAct: IFormPage) :
    BaseDynamic<DynamicTagList.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    /**
     * Inflates dynamic_item_tag_group. The two TextViews are looked up once, when the holder is
     * built.
     */
    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_tag_group) {
        var statusHasConcern: TextView = findViewById(R.id.status_has_concern)
        var concernTitle: TextView = findViewById(R.id.concern_title)

        fun bind(item: ProfileFormComponent) {
            val itemInfoBean = item.itemInfo
            // A null result skips all styling, but the click listener below is still attached.
            val bean = JsonUtil.parseObject(
                itemInfoBean.itemsExt,
                TagBean::class.java
            )
            if (bean != null) {
                val tagList = bean.tagList
                // A null or empty tagList leaves the label text, visibility and title style as
                // they were.
                if (!tagList.isNullOrEmpty()) {
                    // Only the last tag counts. For example, with tags [A type "0", B type "1"]
                    // the label shows B's key, is visible, and the title uses the footnote size.
                    statusHasConcern.text = tagList.last().key
                    if (tagList.last().type == "1") {
                        statusHasConcern.visibility = View.VISIBLE
                        // getDimensionPixelSize gives whole pixels, so COMPLEX_UNIT_PX applies the
                        // value without further scaling.
                        concernTitle.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            page.getActivity().resources.getDimensionPixelSize(R.dimen.taurusFont_content_footnote_text)
                                .toFloat()
                        )
                        concernTitle.setTextColor(page.getActivity().resources.getColor(R.color.taurusColorDarkTrans65))
                    } else {
                        // Any type other than the string "1", null included, hides the label and
                        // uses the larger title size with the primary text colour.
                        statusHasConcern.visibility = View.GONE
                        concernTitle.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            page.getActivity().resources.getDimensionPixelSize(R.dimen.setting_item_title_text_size)
                                .toFloat()
                        )
                        concernTitle.setTextColor(page.getActivity().resources.getColor(R.color.textColorPrimary))
                    }
                }
            }
            // Set on every bind whatever the parse result, with a new listener that holds this
            // item's itemInfo.
            rootView.setOnClickListener(BindClickListener(itemInfoBean))

        }
    }

}
