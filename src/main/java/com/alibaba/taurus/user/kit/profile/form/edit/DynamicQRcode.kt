/*
 * Renders the QR code row of a profile form using the avatar row layout: bindView passes each
 * ProfileFormComponent to the holder's bind. bind shows the title and code icon and shows the
 * right icon only for enabled items. Tapping an enabled row routes to the business card page.
 * Tapping a disabled row shows promptInfo from itemsExt in a dialog.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicQRcode(iAct: IFormPage) : BaseDynamic<DynamicQRcode.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_edit_avatar) {

        var titleView: TextView
        var qrCodeView: IconFontImageView
        var rightIcon: IconFontImageView

        init {
            titleView = findViewById(R.id.title)
            qrCodeView = findViewById(R.id.img_code)
            rightIcon = findViewById(R.id.right_icon)
        }

        fun bind(item: ProfileFormComponent) {
            val b = item.itemInfo
            val c = JsonUtil.parseJsonObject(b.itemsExt)
            qrCodeView.visibility = View.VISIBLE
            titleView.text = b.itemTitle
            // Hiding the icon first and showing it only for enabled items resets it on every bind.
            // A rebound holder therefore never keeps an earlier item's visibility.
            rightIcon.visibility = View.GONE
            if (b.enable) {
                rightIcon.visibility = View.VISIBLE
            }
            rootView.setOnClickListener {
                if (b.enable) {
                    // Navigation uses the page's activity as context and carries no extras.
                    ARouter.getInstance().build("/setting/business_card.html").navigation(page.getActivity())
                } else {
                    // c is null when itemsExt yields no JSON object, and the dialog then gets a
                    // null message.
                    val message = c?.getString("promptInfo")
                    DynamicEditIUtil.showMessageDialog(page.getActivity(), message)
                }
            }
        }
    }
}
