/*
 * Renders a tappable form row that shows an item's title and value with a visible arrow, and on
 * tap opens one of three organization-related screens chosen by the item's itemValueCode.
 * DynamicOrgText only builds the ViewHolder and hands each ProfileFormComponent to it for binding.
 * The tap reads the item captured at bind time and does nothing while the item is not enabled. Two
 * branches parse itemsExt and navigate right away. The fallback branch queries organizations
 * asynchronously and navigates only on a non-empty result. Every navigation passes the refresh
 * token and employee code from LoginManager.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.interfaze.bean.UserBean
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.StripExtInfo
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.JobHelper
import com.alibaba.taurus.user.kit.utils.NavHelper

/**
 * Form component for the org-text row; it holds no state of its own and leaves all display and tap
 * handling to ViewHolder.
 */
class DynamicOrgText(iAct: IFormPage) : BaseDynamic<DynamicOrgText.ViewHolder>(iAct) {
    override fun createViewHolder(iAct: IFormPage): ViewHolder {
        return ViewHolder(iAct)
    }

    override fun bindView(viewHolder: ViewHolder, item: ProfileFormComponent) {
        viewHolder.bindItem(item)
    }

    /**
     * Inflates dynamic_item_org_text and looks up the title, desc and iconArrow views once, when
     * the holder is constructed.
     */
    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_org_text) {
        var titleView: TextView = findViewById(R.id.title)
        var descView: TextView = findViewById(R.id.desc)
        var arrowView: View = findViewById(R.id.iconArrow)

        /**
         * Each bind replaces the root click listener, so a reused holder always acts on the most
         * recently bound item.
         */
        fun bindItem(item: ProfileFormComponent) {
            val itemInfo: ProfileUserData.ItemInfoBean = item.itemInfo
            titleView.text = itemInfo.itemTitle
            descView.text = itemInfo.itemValue
            arrowView.visibility = View.VISIBLE
            rootView.setOnClickListener { view: View? ->
                if (item.itemInfo.enable) {
                    // The codes are matched exactly, and TextUtils.equals tolerates a null
                    // itemValueCode, which falls through to the organizationCode branch.
                    if (TextUtils.equals(item.itemInfo.itemValueCode, "stripLineAdressText")) {
                        openStripLine(item.itemInfo.itemsExt)
                    } else if (TextUtils.equals(item.itemInfo.itemValueCode, "cooperationSpace")) { //合作空间
                        openCooperation(item.itemInfo.itemsExt)
                    } else {
                        // If itemsExt does not parse to an object or has no organizationCode, the
                        // tap has no effect.
                        val extJSON = JsonUtil.parseJsonObject(item.itemInfo.itemsExt)
                        if (extJSON != null) {
                            val organizationCode = extJSON.getString("organizationCode")
                            if (organizationCode != null) {
                                loadOrganizations(organizationCode)
                            }
                        }
                    }
                }
            }
        }

        /**
         * Navigates only when itemsExt holds a non-empty cooperationCode. That code is then copied
         * onto every parsed organization, so two organizations with cooperationCode "A" are both
         * passed on carrying "A". When the organizations array parses to null, an empty list is
         * still passed to the cooperation screen.
         */
        private fun openCooperation(itemsExt: String) {
            val extJSON: JSONObject? = JsonUtil.parseJsonObject(itemsExt)
            val cooperationCode: String? = extJSON?.getString("cooperationCode")
            if (TextUtils.isEmpty(cooperationCode)) {
                return
            }
            val orgs: ArrayList<Organization> = ArrayList()
            val organizationList: List<Organization>? =
                    JsonUtil.parseArray(extJSON?.getString("organizations"),
                               Organization::class.java)
            organizationList?.forEach{ o:Organization-> o.cooperationCode=cooperationCode;orgs.add(o)}
            NavHelper.navigateCooperation(page.getActivity(), LoginManager.getInstance().refreshToken, LoginManager.getInstance().userInfo.employeeCode, orgs, "Cooperation")
        }

        /**
         * Parses itemsExt as StripExtInfo and navigates only when its stripLine is present; that
         * stripLine's organizations are passed as they are, including null.
         */
        private fun openStripLine(itemsExt: String) {

            val info = JsonUtil.parseObject(itemsExt, StripExtInfo::class.java)
            val stripLinePathBean: UserBean.StripLinePathBean? = info?.stripLine
            if (stripLinePathBean != null) {
                NavHelper.navigateStripLine(page.getActivity(),
                                            LoginManager.getInstance().refreshToken,
                                            LoginManager.getInstance().userInfo.employeeCode,
                                            stripLinePathBean.organizations as ArrayList<Organization>?,
                                            true)

            }

        }

        /**
         * Asks JobHelper for the organizations under organizationCode. The result arrives through
         * the callback, so navigation happens after the tap handler has returned.
         */
        private fun loadOrganizations(organizationCode: String) {
            JobHelper.queryOrganizations(LoginManager.getInstance().refreshToken,
                                         organizationCode,
                                         true,
                                         object : BaseServiceCallBack<List<Organization>> {
                                             // Failures are only reported to the user as a toast
                                             // of the error message; no navigation follows.
                                             override fun onError(msg: BaseErrorMessage) {
                                                 showToast(msg.errorMsg)
                                             }

                                             override fun onSuccess(organizations: List<Organization>?) {
                                                 // A null or empty result ends the flow silently.
                                                 // Unlike the other branches, this one navigates from
                                                 // the page's context rather than its activity.
                                                 if (organizations != null && organizations.isNotEmpty()) {
                                                     NavHelper.navigateOrganizations(page.getContext(),
                                                                                     LoginManager.getInstance().refreshToken,
                                                                                     LoginManager.getInstance().userInfo.employeeCode,
                                                                                     organizations as ArrayList<Organization>,
                                                                                     true)
                                                 }
                                             }
                                         })
        }
    }

}
