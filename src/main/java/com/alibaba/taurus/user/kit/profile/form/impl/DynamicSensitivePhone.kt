/*
 * Renders a profile form row holding a masked phone number that the user can reveal, hide and act
 * on. The ViewHolder shows the masked value from the item and reads tenant, employee and area-code
 * fields from the item's extension JSON. On a tap it requests the plain number through
 * StaffHelper, choosing the full-number or short-number lookup by the item's value code. The
 * action label toggles between masked and decrypted text, and only fetches when nothing is cached
 * yet. A tap on the whole row always fetches and then opens a call or copy action sheet, and a
 * non-empty permission tip must be acknowledged before a full number is shown.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.components.MyAlertDialog
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.permission.PermissionTipsManager
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.StaffHelper

/**
 * Pairs each ProfileFormComponent with a ViewHolder and hands all binding to it.
 */
class DynamicSensitivePhone(iAct: IFormPage): BaseDynamic<DynamicSensitivePhone.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    /**
     * Holds the reveal state below, which the click listeners and the asynchronous StaffHelper
     * callbacks read and change.
     */
    class ViewHolder(iAct: IFormPage): BaseViewHolder(iAct, R.layout.dynamic_item_common_sensitive) {
        var title: TextView
        var areaCode: TextView
        var desc: TextView
        var action: TextView

        // set when the row itself is tapped, so the action sheet opens once the number is decrypted
        private var decryptPending = false
        /**
         * True while desc shows the decrypted number; the action listener uses it to choose
         * between hiding and revealing.
         */
        private var showPhone = false
        /**
         * Last decrypted number; while empty, the action label starts a fetch instead of just
         * revealing cached text.
         */
        private var decryptedPhone = ""
        /**
         * Built as "+<code>-", so area code 86 gives "+86-"; it is prepended to the number in the
         * copy sheet and passed separately to the call sheet.
         */
        var areaCodeText = ""

        init {
            title = findViewById(R.id.title) as TextView
            areaCode = findViewById(R.id.areaCode) as TextView
            desc = findViewById(R.id.desc) as TextView
            action = findViewById(R.id.action) as TextView
        }

        fun bindItem(item: ProfileFormComponent) {
            val itemInfo: ProfileUserData.ItemInfoBean = item.itemInfo
            title.text = itemInfo.itemTitle
            desc.text = itemInfo.itemValue

            // itemExt is null when parsing fails, which makes all three fields null, so doDecrypt
            // later returns without doing anything.
            val itemExt = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
            val employeeCode = itemExt?.getString("employeeCode")
            val cellPhoneAreaCode = itemExt?.getString("cellphoneAreaCode")
            val tenantId = itemExt?.getString("tenantId")

            if (!TextUtils.isEmpty(cellPhoneAreaCode)) {
                areaCodeText = "+$cellPhoneAreaCode-"
                areaCode.text = areaCodeText
                areaCode.visibility = View.VISIBLE
            } else {
                areaCode.visibility = View.GONE
            }

            // A row tap fetches again even when a number is cached, and marks the request pending
            // so a successful result also opens the action sheet.
            rootView.setOnClickListener {
                decryptPending = true
                doDecrypt(tenantId, employeeCode, item.itemInfo.itemValueCode, itemInfo)
            }

            action.setOnClickListener {
                if (showPhone) {
                    desc.text = itemInfo.itemValue
                    showPhone = false
                    action.text = DinggovAppContext.getApplication().getText(R.string.phone_show)
                } else {
                    if (TextUtils.isEmpty(decryptedPhone)) {
                        // Cleared so that revealing through the action label only shows the
                        // number, without the action sheet.
                        decryptPending = false
                        doDecrypt(tenantId, employeeCode, item.itemInfo.itemValueCode, itemInfo)
                    } else {
                        desc.text = decryptedPhone
                        showPhone = true
                        action.text = DinggovAppContext.getApplication().getText(R.string.phone_hide)
                    }
                }
            }
        }

        /**
         * Does nothing unless both tenantId and employeeCode are non-empty; code picks the lookup,
         * and any value other than the two below is ignored.
         */
        private fun doDecrypt(tenantId: String?, employeeCode: String?, code: String?, item: ProfileUserData.ItemInfoBean) {
            UserLogUtils.logInfo("doDecrypt", code)
            if (TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(employeeCode)) {
                return
            }
            if (TextUtils.equals(code, "cellphoneNumber")) {
                UserLogUtils.logInfo("doDecrypt", "do cellphoneNumber")
                doDecryptPhone(tenantId!!, employeeCode!!, item)
            } else if (TextUtils.equals(code, "cellPhoneShortNo")) {
                UserLogUtils.logInfo("doDecrypt", "do cellPhoneShortNo")
                doDecryptShortPhone(tenantId!!, employeeCode!!, item)
            }
        }

        /**
         * The loading indicator is hidden on both outcomes; a non-empty result is shown directly,
         * with no permission tip, unlike the full-number path.
         */
        private fun doDecryptShortPhone(tenantId: String, employeeCode: String, item: ProfileUserData.ItemInfoBean) {
            showLoading()
            StaffHelper.decryptCellPhoneShortNo(tenantId, employeeCode, object: BaseServiceCallBack<String> {
                override fun onFailure(error: BaseErrorMessage) {
                    hideLoading()
                    if (!TextUtils.isEmpty(error.errorMsg)) {
                        showToast(error.errorMsg)
                    } else {
                        showToast(page.getActivity().getString(R.string.user_get_short_phone_fail))
                    }
                }

                override fun onSuccess(result: String?) {
                    hideLoading()
                    if (!TextUtils.isEmpty(result)) {
                        action.text = DinggovAppContext.getApplication().getText(R.string.phone_hide)
                        showPhone = true
                        decryptedPhone = result!!
                        desc.text = result

                        // Only a row tap leaves decryptPending set, so only that path opens the
                        // sheet, and the flag is reset afterwards.
                        if (decryptPending) {
                            showPhoneActions(result, item)
                            decryptPending = false
                        }
                    } else {
                        showToast(page.getActivity().getString(R.string.user_get_short_phone_fail))
                    }

                }
            })
        }

        /**
         * On success, a non-empty PermissionTipsManager tip routes the result through a
         * confirmation dialog; otherwise it is applied at once.
         */
        private fun doDecryptPhone(tenantId: String, employeeCode: String, item: ProfileUserData.ItemInfoBean) {
            showLoading()
            StaffHelper.fetchCellphoneNumber(tenantId, employeeCode, object: BaseServiceCallBack<String> {
                override fun onFailure(error: BaseErrorMessage) {
                    hideLoading()
                    if (!TextUtils.isEmpty(error.errorMsg)) {
                        showToast(error.errorMsg)
                    } else {
                        showToast(page.getActivity().getString(R.string.user_get_phone_fail_retry_str))
                    }
                }

                override fun onSuccess(result: String?) {
                    hideLoading()
                    if (!TextUtils.isEmpty(result)) {
                        val tips = PermissionTipsManager.tips
                        if (!TextUtils.isEmpty(tips)) {
                            showConfirmDialog(tips, result, item)
                        } else {
                            applyPhoneText(result, item)
                        }
                    } else {
                        showToast(page.getActivity().getString(R.string.user_get_phone_fail_retry_str))
                    }
                }
            })
        }

        /**
         * The number is applied only from the positive button's listener, so the row stays masked
         * until the tip is acknowledged.
         */
        fun showConfirmDialog(tips: String?, result: String?, model: ProfileUserData.ItemInfoBean) {
            MyAlertDialog.Builder(page?.getActivity()).setMessage(tips).setPositiveButton(R.string.taurus_user_know_tips,
                    DialogInterface.OnClickListener { dialog, which -> applyPhoneText(result, model) }).show()
        }

        /**
         * Mirrors the short-number success branch; the caller has already checked that result is
         * non-empty, which the !! relies on.
         */
        private fun applyPhoneText(result: String?, item: ProfileUserData.ItemInfoBean) {
            action.text = DinggovAppContext.getApplication().getText(R.string.phone_hide)
            showPhone = true
            decryptedPhone = result!!
            desc.text = result

            if (decryptPending) {
                showPhoneActions(result, item)
                decryptPending = false
            }
        }

        /**
         * enablePhone and enableCopy default to false when missing. Both true opens the phone
         * sheet with the number and area code, and copy alone opens a copy sheet with the prefixed
         * number. enablePhone alone opens nothing, and the host activity must be a
         * FragmentActivity for the cast.
         */
        fun showPhoneActions(getPhone: String?, model: ProfileUserData.ItemInfoBean) {
            val itemExt = JsonUtil.parseJsonObject(model.itemsExt)
            itemExt?.let {
                val enablePhone = itemExt.getBoolean("enablePhone") ?: false
                val enableCopy = itemExt.getBoolean("enableCopy") ?: false
                if (enablePhone && enableCopy) {
                    StaffHelper.createPhoneActionSheet(page.getActivity(), getPhone, areaCodeText).show(page.getActivity() as FragmentActivity)
                } else if (enableCopy) {
                    StaffHelper.createCopyActionSheet(page.getActivity(), "$areaCodeText$getPhone").show(page.getActivity() as FragmentActivity)
                }
            }
        }

        override fun releaseView() {
            super.releaseView()
        }
    }
}
