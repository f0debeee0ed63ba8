/*
 * Renders one option-type profile row that shows the chosen options joined by slashes, and on tap
 * either opens the option editor or explains why the row cannot be edited. bind reads the selected
 * options from the "values" array in itemsExt. It sizes the title and value views through
 * DynamicEditIUtil and sets the arrow icon and margin from the enable flag. An enabled row passes
 * the item and its title in a bundle to the profile_edit_option route; a disabled row shows
 * promptInfo in a message dialog.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.user.interfaze.bean.OptionValues
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicEditOption(iAct: IFormPage) : BaseDynamic<DynamicEditOption.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(holder: ViewHolder, newItem: ProfileFormComponent) {
        holder.bind(newItem)
    }

    class ViewHolder(val iAct: IFormPage): BaseViewHolder(iAct,R.layout.dynamic_item_common_edit_text){
       var titleView:TextView  = findViewById(R.id.tv_title)
        var explainView:TextView  = findViewById(R.id.tv_explain)
        var rightIcon:IconFontImageView  = findViewById(R.id.right_icon)
        fun bind(newItem: ProfileFormComponent) {
            val itemModel = newItem.itemInfo
            val itemsExt = JsonUtil.parseJsonObject(itemModel.itemsExt)
            val values: List<OptionValues>? = JsonUtil.parseArray(itemsExt?.getString("values"), OptionValues::class.java)
            var valueInfo:String = ""
            // Joins the option texts in list order; for example texts "A" and "B" give "A/B". An
            // empty first text adds no leading slash, so "", "B" gives "B". With no values,
            // valueInfo stays empty and the placeholder string is shown.
            if (values!=null){
                for (option: OptionValues in values){
                    valueInfo = if (TextUtils.isEmpty(valueInfo)) option.text else  valueInfo + "/" + option.text
                }
            }
            titleView.text = itemModel.itemTitle
            explainView.text = if (TextUtils.isEmpty(valueInfo)) iAct.getActivity().getString(R.string.edit_empty_value) else valueInfo
            titleView.layoutParams = DynamicEditIUtil.adjustTextViewWidth(iAct.getContext(),titleView)
            val params:RelativeLayout.LayoutParams  = DynamicEditIUtil.adjustTextViewWidth(iAct.getContext(),explainView)
            // Enabled rows show the arrow icon and give the value a 20dp right margin; disabled
            // rows hide the icon and remove the margin.
            if (itemModel.enable){
                rightIcon.visibility = View.VISIBLE
                params.setMargins(0, 0, AndroidUtil.dpToPx(iAct.getContext(),20f), 0)
            }else{
                rightIcon.visibility = View.GONE
                params.setMargins(0, 0, 0, 0)
            }
            explainView.layoutParams = params
            // The listener captures this bind's itemModel and itemsExt, so rebinding replaces it
            // with one for the new item.
            rootView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    if(itemModel.enable){
                        // A fresh bundle is used unless the page returns its own, in which case
                        // the item and title are added to the page's bundle.
                        var bundle = Bundle()
                        if (iAct.getBundle()!=null){
                            bundle = iAct.getBundle()?:throw NullPointerException()
                        }
                        bundle.putSerializable("itemModel ",itemModel)
                        bundle.putString("title ",itemModel.itemTitle)
                        ARouter.getInstance().build("/user/profile_edit_option.html")
                                .with(bundle)
                                .navigation()
                    }else{
                        // promptInfo is null when itemsExt did not parse or lacks the key; that
                        // null is passed to the dialog as is.
                        var promptInfo = itemsExt?.getString("promptInfo")
                        DynamicEditIUtil.showMessageDialog(iAct.getActivity(),promptInfo)
                    }
                }

            })
        }
    }
}
