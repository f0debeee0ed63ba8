/*
 * Shows an organization heading in bold and, on click, chooses where to go from the item's
 * itemValueCode. Line address and cooperation space rows read their organization data from the
 * itemsExt JSON and navigate through NavHelper with the current login's refresh token and employee
 * code. A "unit" row reads organizationCode from the same JSON, queries that organization's list
 * asynchronously through JobHelper and navigates only when the query returns organizations. Any
 * other code is passed on to formItemClickListener.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.widget.TextView
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.StripExtInfo
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.JobHelper
import com.alibaba.taurus.user.kit.utils.NavHelper

class DynamicOrgHeadText(iAct: IFormPage) : BaseDynamic<DynamicOrgHeadText.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
        // Parsed once at bind time and captured by the click lambda; only the "unit" branch uses
        // it, while the other branches parse itemsExt again.
        val jsonObject = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
        viewHolder.rootView.setOnClickListener {
            if (TextUtils.equals(item.itemInfo.itemValueCode, "stripLineAdressText")) {
                navToLineAddress(item.itemInfo.itemsExt)
            } else if (TextUtils.equals(item.itemInfo.itemValueCode, "cooperationSpace")) {
                navToCooperationSpace(item.itemInfo.itemsExt)
            } else if (TextUtils.equals(item.itemInfo.itemValueCode, "unit")) {
                // A "unit" row whose JSON does not parse or has no organizationCode does nothing
                // on click and is not forwarded to the listener.
                jsonObject?.let {
                    val code = it.getString("organizationCode")
                    if (code != null) {
                        navToOrgList(code)
                    }

                }
            } else {
                formItemClickListener?.onItemClick(item)
            }
        }
    }


    /**
     * Navigates only when cooperationCode is present and non-empty; an absent or unparsable
     * organizations array still navigates, with an empty list.
     */
    private fun navToCooperationSpace(itemsExt: String) {
        val jsonObject = JsonUtil.parseJsonObject(itemsExt)
        val companyCode = jsonObject?.getString("cooperationCode")
        if (!TextUtils.isEmpty(companyCode)) {
            val orgList = ArrayList<Organization?>()
            val resultJson = jsonObject?.getString("organizations")
            val organizations = JsonUtil.parseArray(resultJson, Organization::class.java)

            if (null != organizations) {
                // Each parsed organization has its cooperationCode set to the row's code before
                // the list is handed to navigation, so every entry carries the same cooperation
                // code.
                orgList.addAll(organizations.map {
                    it.cooperationCode = companyCode
                    it
                })
            }

            NavHelper.navigateToCooperation(
                iAct.getActivity(),
                LoginManager.getInstance().refreshToken,
                LoginManager.getInstance().userInfo.employeeCode,
                orgList,
                "Cooperation"
            )
        }
    }

    /**
     * Parses itemsExt into StripExtInfo and navigates only when both the object and its stripLine
     * exist; otherwise the click does nothing.
     */
    private fun navToLineAddress(itemsExt: String) {
        val stripExtInfo =
            JsonUtil.parseObject(itemsExt, StripExtInfo::class.java)
        if (null != stripExtInfo && null != stripExtInfo.stripLine) {
            NavHelper.navigateToLineAddress(
                iAct.getActivity(),
                LoginManager.getInstance().refreshToken,
                LoginManager.getInstance().userInfo.employeeCode,
                stripExtInfo.stripLine.organizations as ArrayList<Organization>?,
                true
            )
        }
    }

    /**
     * Asynchronous: navigation happens in the callback, not when this method returns.
     */
    private fun navToOrgList(orgCode: String) {
        JobHelper.queryOrganizations(LoginManager.getInstance().refreshToken,
            orgCode, true, object : BaseServiceCallBack<List<Organization>> {
                override fun onFailure(error: BaseErrorMessage) {
                    // A failed query shows only the server's error message as a toast.
                    ToastUtil.showToast(iAct.getContext(), error.errorMsg)
                }

                override fun onSuccess(organizations: List<Organization>?) {
                    // A null or empty result ends silently, with no toast and no navigation.
                    if (null != organizations && !organizations.isEmpty()) {
                        NavHelper.navigateToOrgList(
                            iAct.getContext(),
                            LoginManager.getInstance().refreshToken,
                            LoginManager.getInstance().userInfo.employeeCode,
                            organizations as ArrayList<Organization>,
                            true
                        )
                    }
                }
            })
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_org_text) {
        var title: TextView = findViewById(R.id.tv_line_address_content)

        /**
         * Only itemValue is shown; the title is not used here.
         */
        fun bind(item: ProfileFormComponent) {
            val itemInfo = item.itemInfo
            title.text = itemInfo.itemValue

            val tp = title.paint
            // Bold comes from the paint's fake-bold flag, not from a bold typeface, and it is set
            // again on every bind.
            tp.isFakeBoldText = true
        }
    }
}
