/*
 * Shows a status-area row whose only text is the promptInfo string taken from the item's extension
 * JSON.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.widget.TextView

import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicStatusArea(iAct: IFormPage): BaseDynamic<DynamicStatusArea.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    class ViewHolder(iAct: IFormPage): BaseViewHolder(iAct, R.layout.dynamic_item_status_area) {
        var titleItem: TextView

        init {
            titleItem = findViewById(R.id.title_item) as TextView
        }

        /**
         * If the JSON fails to parse or lacks promptInfo, the text is set to null, which a
         * TextView shows as empty.
         */
        fun bindItem(item: ProfileFormComponent) {
            val itemExt = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
            val promptInfo = itemExt?.getString("promptInfo")
            titleItem.text = promptInfo
        }
    }
}
