/*
 * Renders the profile row for the cell phone number and sends a tap either to a change-phone flow
 * or to a prompt dialog. bindItem fills in the title, an optional area-code prefix and the number,
 * and sets the width of the title and area views. It uses AccountKitService availability to decide
 * whether the right icon and its margin appear. The same availability flag, kept at bind time,
 * picks the click branch. navigateChangePhone then uses a configured web action if one exists, and
 * otherwise runs lock-service verification before routing to the change-phone page.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.account.AccountKitService
import com.alibaba.dinggov.bundle.account.LockService
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.taurus.account.verify.VerifyCallback
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.EpActionUtils
import com.alibaba.taurus.web.service.WebService
import com.obravex.patternlock.LockManager
import com.obravex.patternlock.component.VerifyResult

class DynamicEditCellPhoneNo(iAct: IFormPage) : BaseDynamic<DynamicEditCellPhoneNo.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }
    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    class ViewHolder(itemLayout: IFormPage?) : BaseViewHolder(itemLayout, R.layout.dynamic_item_common_edit_phone) {
        /**
         * Key passed to EpActionUtils to look up an optional web action for changing the phone.
         */
        private val actionName: String = "account_setting_change_phone_action"
        var titleView: TextView = findViewById(R.id.tv_title) as TextView
        var explainView: TextView = findViewById(R.id.tv_explain) as TextView
        var areaLayout: View = findViewById(R.id.tv_area_ly)
        var areaCodeView: TextView = findViewById(R.id.tv_area_code) as TextView
        var rightIcon: IconFontImageView = findViewById(R.id.right_icon) as IconFontImageView

        fun bindItem(item: ProfileFormComponent) {
            val itemInfo = item.itemInfo
            val itemsExt = JsonUtil.parseJsonObject(itemInfo.itemsExt)
            titleView.text = itemInfo.itemTitle
            val areaCode = itemsExt?.getString("cellphoneAreaCode")
            if (!TextUtils.isEmpty(areaCode)) {
                // A cellphoneAreaCode of "86" shows as "+86-"; a missing or empty code hides the
                // view.
                areaCodeView.text = "+$areaCode-"
                areaCodeView.visibility = View.VISIBLE
            } else {
                areaCodeView.visibility = View.GONE
            }
            // A null or empty number shows the edit_empty_value string instead of a blank row.
            explainView.text = if (TextUtils.isEmpty(itemInfo.itemValue)) page.getActivity().getString(R.string.edit_empty_value) else itemInfo.itemValue
            titleView.setLayoutParams(DynamicEditIUtil.adjustViewWidth(page.getContext(), titleView))
            areaLayout.setLayoutParams(DynamicEditIUtil.adjustViewWidth(page.getContext(), areaLayout))
            // rightParams comes from another adjustViewWidth call on areaLayout. After its margin
            // is set, it is applied at the end and replaces the params set on the previous line.
            val rightParams = DynamicEditIUtil.adjustViewWidth(page.getContext(), areaLayout)
            val accountKitService = BundlePlatform.getService(AccountKitService::class.java)
            // A missing service counts as unavailable, which hides the icon and turns the tap into
            // a prompt dialog.
            val hasDing = accountKitService?.isAvailable() ?: false
            if (hasDing) {
                rightIcon.visibility = View.VISIBLE
                // The 20dp right margin keeps the area layout clear of the visible icon; without
                // the icon, the margin is zero.
                rightParams.setMargins(0, 0, AndroidUtil.dpToPx(page.getContext(), 20f), 0)
            } else {
                rightIcon.visibility = View.GONE
                rightParams.setMargins(0, 0, 0, 0)
            }
            areaLayout.setLayoutParams(rightParams)
            rootView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    if (hasDing) {
                        navigateChangePhone()
                    } else {
                        val promptInfo = itemsExt?.getString("promptInfo")
                        DynamicEditIUtil.showMessageDialog(page.getActivity(), promptInfo)
                    }
                }

            })
        }

        // Opens the configured web action if present, otherwise verifies via the lock service first
        private fun navigateChangePhone() {
            val action = EpActionUtils.loadAction(page.getContext(), actionName)
            // A missing action, or one with an empty url, falls back to verification; if
            // LockService is not registered, the tap does nothing.
            if (action == null || TextUtils.isEmpty(action.url)) {
                val service: LockService? = BundlePlatform.getService(LockService::class.java)
                service?.verify(page.getActivity(), object : VerifyCallback {
                    override fun onVerifySuccess(code: Int, act: Activity, msg: VerifyResult, verifyType: String) {
                        // On success, the verification message is passed to the change-phone route
                        // as flow_ticket, the lock callback is cleared, and a
                        // ProfileRefreshMessage(true) is sent, in that order.
                        ARouter.getInstance().build("/account/change_phone.html").withString("flow_ticket", msg.message).navigation()
                        LockManager.getInstance().clearCallback()
                        BundlePlatform.sendMessage(ProfileRefreshMessage(true))
                    }

                    override fun onVerifyFailed() {
                        // Failure only clears the callback; there is no navigation and no refresh
                        // message.
                        LockManager.getInstance().clearCallback()
                    }

                })
            } else {
                val webService = BundlePlatform.getService(WebService::class.java)
                webService?.finishPage(page.getActivity(), action.url)
                // The refresh message is sent right after the url goes to finishPage, without
                // waiting for any result from the web page.
                BundlePlatform.sendMessage(ProfileRefreshMessage(true))
            }
        }
    }
}
