/*
 * Renders a titled on/off switch for a form item whose value holds the string "true" or "false".
 * bindView sets the title and initial checked state. A tap writes the switch state back into the
 * item's value and then notifies the shared form item click listener.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent

class DynamicCommonSwitch(iAct: IFormPage) :
    BaseDynamic<DynamicCommonSwitch.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        val bean = item.itemInfo

        // The value is written before onItemClick, so the listener sees the state that isChecked
        // reports at tap time.
        viewHolder.settingView.setBtnOnClickListener {
            if (viewHolder.settingView.isChecked) {
                bean.itemValue = checked
            } else {
                bean.itemValue = unChecked
            }
            formItemClickListener.onItemClick(item)
        }

        viewHolder.settingView.setTextTitlePrimary(bean.itemTitle)
        // Any value other than exactly "true", including null, shows the switch unchecked.
        viewHolder.settingView.setBtnChecked(TextUtils.equals(bean.itemValue, checked))
    }

    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, R.layout.dynamic_item_common_switch) {
        var settingView: SettingItemView

        init {
            settingView = findViewById(R.id.btn_concern_mode_setting) as SettingItemView
        }
    }

    companion object {
        /**
         * These strings are both written into and compared against itemValue, so stored values
         * must match them exactly.
         */
        val checked:String = "true"
        val unChecked:String = "false"
    }
}
