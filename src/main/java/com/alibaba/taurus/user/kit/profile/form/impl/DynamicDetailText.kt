/*
 * Shows a title and value row like the number row, but it parses the ext JSON flags once at bind
 * time and the click listener captures them. When neither enablePhone nor enableCopy is set, the
 * root background is cleared. In that case, as when only enablePhone is set, a tap shows no sheet.
 * Both flags true shows the phone sheet and copy alone shows the copy sheet.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.StaffHelper

class DynamicDetailText(iAct: IFormPage) :
    BaseDynamic<DynamicDetailText.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): DynamicDetailText.ViewHolder {
        return DynamicDetailText.ViewHolder(iAct)
    }

    override fun bindView(viewHolder: DynamicDetailText.ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_detail_text) {

        var titleView: TextView

        var descView: TextView

        init {
            titleView = findViewById(R.id.title) as TextView
            descView = findViewById(R.id.desc) as TextView
        }


        fun bind(item: ProfileFormComponent) {
            val bean: ProfileUserData.ItemInfoBean = item.itemInfo
            titleView.text = bean.itemTitle
            descView.text = bean.itemValue
            // An unparsable ext returns before the background or click listener is touched, so
            // both stay as the layout or an earlier bind left them.
            val extJsonObj = JsonUtil.parseJsonObject(bean.itemsExt) ?: return
            val enablePhone = extJsonObj.getBoolean("enablePhone") ?: false
            val enableCopy = extJsonObj.getBoolean("enableCopy") ?: false
            if (!enablePhone && !enableCopy) {
                // Rows with no action lose their background drawable; nothing here restores it on
                // a later bind.
                rootView.background = null
            }
            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flags tested here are the values captured at bind time, not re-read from
                    // the item.
                    if (enablePhone && enableCopy) {
                        val actionSheet = StaffHelper.createPhoneActionSheet(page.getActivity(), bean.itemValue)
                        actionSheet.show(page.getActivity() as FragmentActivity)
                    } else if (enableCopy) {
                        val actionSheet = StaffHelper.createCopyActionSheet(page.getActivity(), bean.itemValue)
                        actionSheet.show(page.getActivity() as FragmentActivity)
                    }
                }
            })

        }
    }
}
