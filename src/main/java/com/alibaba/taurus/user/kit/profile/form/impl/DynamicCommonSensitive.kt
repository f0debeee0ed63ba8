/*
 * Shows a titled form row with the item's value and a show/hide action that swaps in an email
 * fetched on demand through StaffHelper.decryptPosEmail. bind resets the holder's state and reads
 * employee, organization and tenant codes from the item's extension JSON. The action button
 * toggles between the item's value and the cached email. A tap on the row requests the email and
 * then opens an email action sheet. The click handlers and the asynchronous callback share the
 * shown, sheetPending and email fields.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.StaffHelper

class DynamicCommonSensitive(iAct: IFormPage) :
    BaseDynamic<DynamicCommonSensitive.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
    }

    // The layout is chosen by getLayoutRes()
    class ViewHolder(iAct: IFormPage) :
        BaseViewHolder(iAct, -1) {
        /**
         * True while descView shows the fetched email instead of the item's value; the action
         * button's label follows it.
         */
        private var shown = false
        /**
         * Only a row tap sets this, so a successful request opens the action sheet after a row tap
         * but not after a show-button tap.
         */
        private var sheetPending = false
        /**
         * Email cached for the current bind; empty means not fetched yet, so the show button must
         * request it first.
         */
        private var email = ""

        var titleView: TextView
        var descView: TextView
        var actionView: TextView
        var iconArrowView: View

        init {
            titleView = findViewById(R.id.title) as TextView
            descView = findViewById(R.id.desc) as TextView
            actionView = findViewById(R.id.action) as TextView
            iconArrowView = findViewById(R.id.iconArrow)
        }

        /**
         * The v2 layout is used when ConfigService reports the flag as true, and the flag defaults
         * to true. A missing ConfigService makes the comparison null == true false, so the
         * original layout is used.
         */
        override fun getLayoutRes(): Int {
            val configService: ConfigService? =
                BundlePlatform.getService(ConfigService::class.java)
            return if (configService?.getBooleanConfigOrDefault(
                    "tenant_config",
                    "fix_dynamic_email_show_line_error",
                    true
                ) == true
            ) R.layout.dynamic_item_common_mail_v2 else R.layout.dynamic_item_common_mail
        }

        fun bind(item: ProfileFormComponent) {
            val bean = item.itemInfo
            titleView.text = bean.itemTitle
            descView.text = bean.itemValue
            // Resetting on every bind means a recycled holder starts with this item's value and
            // the show label, not an email cached for a previous item.
            shown = false
            email = ""
            actionView.text = DinggovAppContext.getApplication()
                .getText(R.string.phone_show)

            // A disabled item hides the action; an enabled item shows it.
            if (!bean.enable) {
                actionView.visibility = View.GONE
            } else {
                actionView.visibility = View.VISIBLE
            }
            // A null parse makes all three codes null, which stops both the show button and the
            // row tap from requesting.
            val jsonObject = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
            val employeeCode = jsonObject?.getString("employeeCode")
            val organizationCode = jsonObject?.getString("organizationCode")
            val tenantId = jsonObject?.getString("tenantId")

            // When shown, a tap restores the item's value and the show label. Otherwise a cached
            // email appears at once. An empty cache starts a request only for an "email" value
            // code with all three codes non-empty, and the callback then reveals the email.
            actionView.setOnClickListener {
                if (shown) {
                    descView.text = bean.itemValue
                    shown = false
                    actionView.text = DinggovAppContext.getApplication()
                        .getText(R.string.phone_show)
                } else {
                    if (TextUtils.isEmpty(email)) {
                        if (TextUtils.equals(item.itemInfo.itemValueCode, "email")
                            && !TextUtils.isEmpty(employeeCode)
                            && !TextUtils.isEmpty(organizationCode)
                            && !TextUtils.isEmpty(tenantId)
                        ) {
                            requestEmail(
                                employeeCode!!,
                                organizationCode!!,
                                tenantId!!
                            )
                        }
                    } else {
                        descView.text = email
                        shown = true
                        actionView.text = DinggovAppContext.getApplication()
                            .getText(R.string.phone_hide)
                    }
                }
            }

            rootView.setOnClickListener {
                // This check only needs non-null codes, so empty strings still start a request.
                // The row requests again on every tap, even when an email is cached.
                if (TextUtils.equals(item.itemInfo.itemValueCode, "email")
                    && employeeCode != null
                    && organizationCode != null
                    && tenantId != null
                ) {
                    sheetPending = true
                    requestEmail(
                        employeeCode,
                        organizationCode,
                        tenantId
                    )
                }
            }
        }

        /**
         * showLoading is paired with hideLoading on success and in handleError, and onFailure
         * routes to handleError.
         */
        private fun requestEmail(employeeCode: String, organizationCode: String, tenantId: String) {
            showLoading()
            StaffHelper.decryptPosEmail(
                tenantId,
                employeeCode,
                organizationCode,
                object : BaseServiceCallBack<String> {
                    override fun onSuccess(o: String?) {
                        run {
                            hideLoading()
                            // A null or empty result shows the fail toast and leaves shown and
                            // sheetPending unchanged.
                            val email = o
                            if (!TextUtils.isEmpty(email)) {
                                actionView.text = DinggovAppContext.getApplication()
                                    .getText(R.string.phone_hide)
                                shown = true
                                // Assigns the holder's field, not the local email that shadows it
                                // inside this block.
                                this@ViewHolder.email = email!!
                                descView.text = email
                                if (sheetPending) {
                                    val actionSheet = StaffHelper.createEmailActionSheet(
                                        page.getActivity(),
                                        email
                                    )
                                    // page.getActivity() must be a FragmentActivity, or this cast
                                    // throws.
                                    actionSheet.show(page.getActivity() as FragmentActivity)
                                    sheetPending = false
                                }
                            } else {
                                showToast(
                                    page.getActivity()
                                        .getString(R.string.user_get_work_email_fail)
                                )
                            }
                        }
                    }

                    override fun onFailure(o: BaseErrorMessage) {
                        handleError(o)
                    }

                    override fun handleError(errorMessage: BaseErrorMessage) {
                        hideLoading()
                        // Cleared so a later show-button success does not open the sheet. An empty
                        // error message returns before any toast; otherwise the error text and the
                        // generic failure toast are both shown.
                        sheetPending = false
                        if (TextUtils.isEmpty(errorMessage.errorMsg)) {
                            return
                        }
                        showToast(errorMessage.errorMsg)
                        showToast(
                            page.getActivity()
                                .getString(R.string.user_get_work_email_fail)
                        )
                    }
                })
        }
    }
}
