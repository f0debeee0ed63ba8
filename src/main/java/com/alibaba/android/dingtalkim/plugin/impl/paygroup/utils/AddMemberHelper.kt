/*
 * Shows an action sheet where the user chooses how to add members to a paid group, and reports the
 * choice through a listener. Paid invitation is listed first and free adding second. The tapped
 * index is mapped back to AddMemberTypeEnum by that same order.
 */
package com.alibaba.android.dingtalkim.plugin.impl.paygroup.utils

import android.app.Activity
import android.content.DialogInterface
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.plugin.impl.paygroup.member.AddMemberTypeEnum
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheet
import com.alibaba.android.dingtalkui.utils.ContextUtils

object AddMemberHelper {
    interface OnSelectPayGroupAddMemberTypeListener {
        fun onAddMemberTypeSelected(type: AddMemberTypeEnum)
    }

    fun showAddMemberTypeSelectDialog(activity: Activity, listener: OnSelectPayGroupAddMemberTypeListener) {
        // When the activity is no longer alive, no sheet is shown and the listener is never
        // called, so the caller gets no callback.
        if (!AndTools.isActivityAlive(activity)) {
            return
        }

        val builder = DtActionSheet.Builder(activity)
        val items = mutableListOf<CharSequence>()
        items.add(ContextUtils.getString(R.string.dt_im_invite_pay_into_group))
        items.add(ContextUtils.getString(R.string.dt_im_invite_into_group_free))

        builder.setItems(items.toTypedArray(), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                // 下标与上面添加条目的顺序对应
                when (which) {
                    0 -> listener.onAddMemberTypeSelected(AddMemberTypeEnum.Invite2Pay)
                    1 -> listener.onAddMemberTypeSelected(AddMemberTypeEnum.FreeAdd)
                }
            }
        })
        builder.show()
    }
}
