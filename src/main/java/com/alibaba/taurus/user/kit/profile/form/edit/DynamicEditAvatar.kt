/*
 * Renders a profile form row that shows an avatar and, when tapped, either opens the avatar editor
 * or shows a prompt dialog. The outer class only creates a ViewHolder from the page and forwards
 * each bound component to bindItem. bindItem reads the title, value and enable flag from itemInfo
 * and extra fields from the itemsExt JSON string. The click listener keeps that parsed JSON, so
 * the prompt text comes from the same parse done at bind time.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicEditAvatar(iAct: IFormPage) : BaseDynamic<DynamicEditAvatar.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }
    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    /**
     * Views are looked up once, when the holder is built from the avatar layout; a missing view or
     * one of another type makes the casts throw.
     */
    class ViewHolder(itemLayout: IFormPage?) : BaseViewHolder(itemLayout, R.layout.dynamic_item_edit_avatar) {
        var titleView: TextView = findViewById(R.id.title) as TextView
        var avatarView: AvatarImageView = findViewById(R.id.avatar) as AvatarImageView
        var rightIcon: IconFontImageView = findViewById(R.id.right_icon) as IconFontImageView

        fun bindItem(item: ProfileFormComponent) {
            val itemInfo = item.itemInfo
            val jsonObject = JsonUtil.parseJsonObject(itemInfo.itemsExt)
            // accountId and employeeName are null when itemsExt does not parse into a JSON object.
            val staffId: String? = jsonObject?.getString("accountId")
            val employeeName: String? = jsonObject?.getString("employeeName")
            avatarView.visibility = View.VISIBLE
            titleView.text = itemInfo.itemTitle
            avatarView.setAvatar(employeeName, itemInfo.itemValue)
            // The icon is hidden before the check, so each bind decides its visibility from the
            // enable flag alone.
            rightIcon.visibility = View.GONE
            if (itemInfo.enable) {
                rightIcon.visibility = View.VISIBLE
            }
            rootView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (itemInfo.enable) {
                        // Only the logged-in user may change this avatar
                        if (TextUtils.equals(LoginManager.getInstance().accessToken, staffId)) {
                            // The staffId read at bind time goes to the route as an extra, and the
                            // page context starts the navigation.
                            ARouter.getInstance().build("/user/user_avatar.html").withString("staffId", staffId).navigation(page.getContext())
                        }
                    } else {
                        // A disabled row shows the promptInfo text from itemsExt, which is null if
                        // that key or the JSON is missing.
                        val promptInfo = jsonObject?.getString("promptInfo")
                        DynamicEditIUtil.showMessageDialog(page.getActivity(), promptInfo)
                    }
                }
            })
        }
    }
}
