/*
 * Renders the personal status row of a profile form: bindView passes each ProfileFormComponent to
 * the holder's bind. bind reads text and emojiKey from the itemsExt JSON and builds the status
 * from an emoji span plus that text, or shows a placeholder. It caps the status width and sets the
 * right icon and margins from the enable flag. Tapping an enabled row opens the status page and
 * sends a profile refresh message. Tapping a disabled row shows promptInfo in a dialog.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.widgets.PersonStatusView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.im.base.IMUIService
import com.alibaba.taurus.uikit.widget.floatingview.utils.SystemUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil

class DynamicEditUserState(iAct: IFormPage) : BaseDynamic<DynamicEditUserState.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_user_state) {

        var titleView: TextView
        var statusView: PersonStatusView
        var rightIcon: IconFontImageView

        init {
            titleView = findViewById(R.id.tv_title)
            statusView = findViewById(R.id.tv_explain)
            rightIcon = findViewById(R.id.right_icon)
        }

        fun bind(item: ProfileFormComponent) {
            val b = item.itemInfo
            val c = JsonUtil.parseJsonObject(b.itemsExt)
            titleView.text = b.itemTitle
            statusView.setEmotionEnabled(true)
            val text = c?.getString("text")
            val emojiKey = c?.getString("emojiKey")

            // The status appears only when text is non-empty, so an emojiKey alone still gives the
            // placeholder. With text "Busy", the result is the emoji span followed by " Busy".
            // When the IMUIService is missing or returns a null span, only " Busy" is shown.
            if (!TextUtils.isEmpty(text)) {
                val ssb = SpannableStringBuilder()
                val spannableTxt = BundlePlatform.getService(IMUIService::class.java)?.buildSpannableText(DingtalkBase.getInstance().application, emojiKey, 18.0f, true)
                spannableTxt?.let { ssb.append(it) }
                ssb.append(" $text")
                statusView.text = ssb
            } else {
                statusView.text = page.getActivity().getString(R.string.edit_empty_value)
            }
            // Caps the status at half of the screen width left after 52 dp. On a 1080 px screen
            // where dpToPx returns 156, the cap is (1080 - 156) / 2 = 462 px.
            statusView.maxWidth = (SystemUtils.getScreenWidth(page.getContext()) - AndroidUtil.dpToPx(page.getContext(), 52.0f)) / 2
            // This cast requires the status view's parent to be a RelativeLayout. Any other parent
            // type throws ClassCastException here.
            val params = statusView.layoutParams as RelativeLayout.LayoutParams
            // Visibility and margins are set in both branches, so rebinding replaces the earlier
            // item's state. The 20 dp right margin is used only while the icon is shown.
            if (b.enable) {
                rightIcon.visibility = View.VISIBLE
                params.setMargins(0, 0, AndroidUtil.dpToPx(page.getContext(), 20.0f), 0)
            } else {
                rightIcon.visibility = View.GONE
                params.setMargins(0, 0, 0, 0)
            }
            statusView.layoutParams = params
            rootView.setOnClickListener {
                if (b.enable) {
                    ContactInterface.getInterfaceImpl().navToPersonStatusActivity(page.getActivity())
                    // The refresh message is sent right after navigation starts, not when the
                    // status page closes.
                    BundlePlatform.sendMessage(ProfileRefreshMessage(true))
                } else {
                    val message = c?.getString("promptInfo")
                    DynamicEditIUtil.showMessageDialog(page.getActivity(), message)
                }
            }
        }
    }
}
