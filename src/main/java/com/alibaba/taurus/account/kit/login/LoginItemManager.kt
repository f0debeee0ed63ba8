/*
 * Builds an action sheet that lets the user switch to another configured login type. Entries come
 * from LoginRouterManager.getConfiguredLoginTypes minus the current type, each tagged with its
 * enum name and labelled by getLoginTypeLabel, followed by a cancel entry. A click whose tag
 * matches a configured type's name starts that login through LoginRouterManager.loginWithType with
 * an empty Bundle and request code 0. A click on the cancel entry dismisses the sheet.
 */
package com.alibaba.taurus.account.kit.login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.model.LoginType

object LoginItemManager {

    private const val TAG = "LoginItemManager"

    fun hasMultipleLoginTypes(): Boolean {
        // True only when two or more login types are configured; an empty or unreadable config
        // gives false.
        return LoginRouterManager.getConfiguredLoginTypes().let { it.size > 1 }
    }

    fun showLoginActionSheet(activity: FragmentActivity, currentType: LoginType) {
        val builder: TaurusActionSheet.Builder = TaurusActionSheet.Builder("ACTION_SHEET_" + currentType.name)
        builder.setHeaderTitle(activity.getString(R.string.account_more_login))
        LoginRouterManager.getConfiguredLoginTypes().filter { it != currentType }.forEach {
            builder.addItem(NormalActionItem.create(it.name, getLoginTypeLabel(it)))
        }
        builder.addItem(
            NormalActionItem.create(
                activity.getString(R.string.account_cancel),
                activity.getString(R.string.account_cancel)
            )
        )
        val sheet = builder.build()
        builder.setItemClickListener(object : OnItemClickListener {
            override fun onClick(view: View, tag: String, i: Int) {
                LoginRouterManager.getConfiguredLoginTypes().find { it.name == tag }?.let {
                    LoginRouterManager.loginWithType(it, view.context, Bundle(), 0)
                }
                if (tag == activity.getString(R.string.account_cancel)) {
                    sheet.dismiss(activity)
                }
            }
        })
        sheet.show(activity)
    }

    /**
     * Types with no label here, such as CUSTOM and CUSTOM_H5, get an empty string.
     */
    private fun getLoginTypeLabel(type: LoginType) = when (type) {
        LoginType.REF -> DinggovAppContext.getApplication().getString(R.string.login_by_ref)
        LoginType.FACE -> DinggovAppContext.getApplication().getString(R.string.account_face_login)
        LoginType.CA -> DinggovAppContext.getApplication().getString(R.string.ca_login)
        else -> ""
    }
}
