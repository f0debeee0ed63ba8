/*
 * Renders one profile form row whose value is held in masked form, and on tap either opens the
 * text editor or asks the server for the plain value first. bind fills the title and value, sizes
 * both text views through DynamicEditIUtil, and sets the arrow icon and right margin from the
 * item's enable flag. On an enabled row with a value, decryptField fetches the plain value and
 * stores it on the item before navigation, so the editor receives it. On a disabled row, a confirm
 * dialog showing promptInfo comes first, and the decrypted value is then written into the row in
 * place. decryptField checks its inputs and handles the loading indicator and error toasts, while
 * decryptByType picks the StaffHelper call from the first propertyCodes entry.
 */
package com.alibaba.taurus.user.kit.profile.form.edit

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.ui.widget.IconFontImageView
import com.alibaba.dinggov.util.AndroidUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.util.DynamicEditIUtil
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.StaffHelper

class DynamicEditCommonSecret(iAct: IFormPage) : BaseDynamic<DynamicEditCommonSecret.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(holder: ViewHolder, newItem: ProfileFormComponent) {
        holder.bind(newItem)
    }

    class ViewHolder(val iAct: IFormPage): BaseViewHolder(iAct,R.layout.dynamic_item_common_edit_text){
        var titleView:TextView  = findViewById(R.id.tv_title)
        var explainView:TextView  = findViewById(R.id.tv_explain)
        var rightIcon:IconFontImageView  = findViewById(R.id.right_icon)
        /**
         * Holds the navigation arguments; on click it is replaced by the page's bundle whenever
         * the page returns one, so the keys below are then put into that bundle.
         */
        var bundle: Bundle = Bundle()
        fun bind(newItem: ProfileFormComponent) {
            val itemModel = newItem.itemInfo
            // itemsExt is this row's JSON configuration (tenantId, employeeCode, organizationCode,
            // propertyCodes, promptInfo); when it parses to null, every lookup below yields null.
            val itemsExt = JsonUtil.parseJsonObject(itemModel.itemsExt)

            //相关配置
            val tenantId = itemsExt?.getString("tenantId")
            val employeeCode = itemsExt?.getString("employeeCode")
            val organizationCode = itemsExt?.getString("organizationCode")
            titleView.text = itemModel.itemTitle
            // An empty value shows the edit_empty_value string instead of a blank.
            explainView.text = if (TextUtils.isEmpty(itemModel.itemValue)) iAct.getActivity().getString(R.string.edit_empty_value) else itemModel.itemValue
            titleView.layoutParams = DynamicEditIUtil.adjustTextViewWidth(iAct.getContext(),titleView)
            val params = DynamicEditIUtil.adjustTextViewWidth(iAct.getContext(),explainView)
            // Enabled rows show the arrow icon and give the value a 20dp right margin beside it;
            // disabled rows hide the icon and drop the margin.
            if (itemModel.enable){
                rightIcon.visibility = View.VISIBLE
                params.setMargins(0, 0, AndroidUtil.dpToPx(iAct.getContext(),20f), 0)
            }else{
                rightIcon.visibility = View.GONE
                params.setMargins(0, 0, 0, 0)
            }
            explainView.layoutParams = params
            // The listener captures this bind's itemModel and itemsExt, so rebinding the holder
            // replaces it with one for the new item.
            rootView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                        if(itemModel.enable){
                            if (iAct.getBundle()!=null){
                                bundle = iAct.getBundle()?:throw NullPointerException()
                            }
                            // With no stored value there is nothing to decrypt, so the editor
                            // opens at once.
                            if(TextUtils.isEmpty(itemModel.itemValue)){
                                bundle.putSerializable("itemModel ",itemModel)
                                bundle.putString("title ",itemModel.itemTitle)
                                ARouter.getInstance().build("/user/profile_edit_text.html")
                                        .with(bundle)
                                        .navigation()
                            }else{
                                // Only the first propertyCodes entry selects the decryption call;
                                // for example ["govEmpPosEmail"] leads to the position email
                                // request.
                                var list = JSON.parseArray(itemsExt?.getString("propertyCodes"))
                                // Navigation waits for decryption, and decryptField has already
                                // written the plain value into itemModel.itemValue, so the
                                // serialized item carries it. On failure the editor is not opened
                                // and decryptField has shown a toast.
                                decryptField(tenantId, employeeCode, organizationCode,list[0]?.toString(), itemModel, object :BaseServiceCallBack<String>{
                                    override fun onSuccess(t: String) {
                                        bundle.putSerializable("itemModel ",itemModel)
                                        bundle.putString("title ",itemModel.itemTitle)
                                        ARouter.getInstance().build("/user/profile_edit_text.html")
                                                .with(bundle)
                                                .navigation()
                                    }

                                    override fun onError(error: BaseErrorMessage?) {

                                    }

                                })
                            }

                        } else{
                            // A disabled row cannot be edited but can reveal its value once the
                            // user confirms the promptInfo dialog.
                            var promptInfo = itemsExt?.getString("promptInfo")
                            var list = JSON.parseArray(itemsExt?.getString("propertyCodes"))
                            DynamicEditIUtil.showConfirmDialog(iAct.getActivity(), promptInfo, object :BaseServiceCallBack<String>{
                                override fun onSuccess(t: String?) {
                                    decryptField(tenantId, employeeCode, organizationCode,list[0]?.toString(), itemModel, object :BaseServiceCallBack<String>{
                                        override fun onSuccess(t: String) {
                                            // Only the displayed text is set here; decryptField
                                            // has also replaced itemModel.itemValue.
                                            explainView.text = t
                                        }

                                        override fun onError(error: BaseErrorMessage?) {

                                        }

                                    })
                                }

                                override fun onError(error: BaseErrorMessage?) {

                                }

                            })
                        }

                }

            })
        }
        /**
         * Returns without a loading indicator or any callback when tenantId or employeeCode is
         * empty. Otherwise loading is shown and hidden again on both outcomes. An empty decrypted
         * string counts as failure: errorTip is shown and callback is not called. On error the
         * server's message is preferred, with errorTip as the fallback.
         */
        private fun decryptField(tenantId: String?, employeeCode: String?, organizationCode: String?, propertyCode: String?, itemInfoBean: ProfileUserData.ItemInfoBean, callback: BaseServiceCallBack<String>) {
            UserLogUtils.logInfo("doDecrypt", propertyCode)
            if (TextUtils.isEmpty(tenantId) || TextUtils.isEmpty(employeeCode)) {
                return
            }
            showLoading()
            // errorTip inserts the item title into the user_get_common_decrypt_fail format string.
            val errorTip = String.format(iAct.getActivity().resources.getString(R.string.user_get_common_decrypt_fail), itemInfoBean.itemTitle)
            decryptByType(tenantId, employeeCode, organizationCode, propertyCode, object :BaseServiceCallBack<String>{
                override fun onSuccess(t: String?) {
                    hideLoading()
                    if (!TextUtils.isEmpty(t)) {
                        // Overwriting itemValue lets later reads of this item, such as the editor
                        // bundle or a rebind, see the plain value.
                        itemInfoBean.itemValue = t
                        callback.onSuccess(t);
                    } else {
                        showToast(errorTip)
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    hideLoading()
                    if (!TextUtils.isEmpty(error.errorMsg)) {
                        showToast(error.errorMsg)
                    } else {
                        showToast(errorTip)
                    }
                }

            })
        }

        /**
         * Maps the property code to a StaffHelper decrypt call and forwards its result or error
         * unchanged to back. The cell phone short number and identity card calls take only tenant
         * and employee code, while the email call also takes organizationCode. A code matching no
         * branch, including null, makes no request, and back is never called.
         */
        private fun decryptByType(tenantId: String?, employeeCode: String?, organizationCode: String?, propertyCode: String?, back: BaseServiceCallBack<String>) {
            when (propertyCode) {
                "govEmpCellPhoneShortNo" -> {
                    UserLogUtils.logInfo("doDecrypt", propertyCode)
                    StaffHelper.decryptCellPhoneShortNo(tenantId, employeeCode, object :BaseServiceCallBack<String>{
                        override fun onSuccess(t: String?) {
                            back.onSuccess(t);
                        }

                        override fun onError(error: BaseErrorMessage) {
                            back.onError(error);
                        }

                    })
                }
                "govEmpPosEmail" ->{
                    UserLogUtils.logInfo("doDecrypt", propertyCode)
                    StaffHelper.decryptPosEmail(tenantId, employeeCode, organizationCode, object :BaseServiceCallBack<String>{
                        override fun onSuccess(t: String?) {
                            back.onSuccess(t);
                        }

                        override fun onError(error: BaseErrorMessage) {
                            back.onError(error);
                        }

                    });
                }

                "govEmpIdentityCardNo" -> {
                    UserLogUtils.logInfo("doDecrypt", propertyCode)
                    StaffHelper.decryptIdentityCardNo(tenantId, employeeCode, object :BaseServiceCallBack<String>{
                        override fun onSuccess(t: String?) {
                            back.onSuccess(t);
                        }

                        override fun onError(error: BaseErrorMessage) {
                            back.onError(error);
                        }

                    });
                }
            }
        }
    }

}
