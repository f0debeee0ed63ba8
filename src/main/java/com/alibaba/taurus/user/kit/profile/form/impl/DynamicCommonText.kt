/*
 * Shows a form row whose text is the item's value and sends a tap to one of three targets based on
 * itemValueCode. "stripLineAdressText" opens line-address navigation with the stripLine
 * organizations parsed from the item's ext JSON. "cooperationSpace" opens organization navigation
 * with organizations tagged with the cooperation code. Any other code goes to the page's
 * item-click listener. Both navigation paths pass the login manager's refresh token and employee
 * code. bindView sets a new click listener on each bind, replacing the one a reused root view had
 * before.
 */
package com.alibaba.taurus.user.kit.profile.form.impl

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.BaseDynamic
import com.alibaba.taurus.user.kit.profile.form.BaseViewHolder
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.StripExtInfo
import com.alibaba.taurus.user.kit.profile.form.util.JsonUtil
import com.alibaba.taurus.user.kit.utils.NavHelper

/**
 * 描述：跳转链接
 *
 */
class DynamicCommonText(iAct: IFormPage) : BaseDynamic<DynamicCommonText.ViewHolder>(iAct) {

    override fun createViewHolder(iAct: IFormPage): DynamicCommonText.ViewHolder {
        return DynamicCommonText.ViewHolder(iAct)
    }

    override fun bindView(viewHolder: DynamicCommonText.ViewHolder, item: ProfileFormComponent) {
        viewHolder.bind(item)
        viewHolder.rootView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // TextUtils.equals handles null, so a null itemValueCode falls through to the
                // generic listener, which the safe call skips when no listener is set.
                if (TextUtils.equals(item.itemInfo.itemValueCode, "stripLineAdressText")) {
                    navToLineAddress(item.itemInfo.itemsExt)
                } else if (TextUtils.equals(item.itemInfo.itemValueCode, "cooperationSpace")) {
                    navToCooperationSpace(item.itemInfo.itemsExt)
                } else {
                    formItemClickListener?.onItemClick(item)
                }
            }
        })
    }

    private fun navToLineAddress(itemsExt: String) {
        // If the ext JSON does not parse or has no stripLine, the let block is skipped and the tap
        // does nothing.
        val info = JsonUtil.parseObject(itemsExt, StripExtInfo::class.java)
        info?.stripLine?.let {
            NavHelper.navToLineAddress(
                iAct.getActivity(),
                LoginManager.getInstance().refreshToken,
                LoginManager.getInstance().userInfo.employeeCode,
                it.organizations as ArrayList<Organization?>?,
                true
            )
        }
    }

    /**
     * 跳转协同空间
     */
    private fun navToCooperationSpace(itemsExt: String) {
        // A null parse result makes cooperationCode null, so the emptiness check below skips
        // navigation.
        val extJsonObj = JsonUtil.parseJsonObject(itemsExt)
        /*提取协同空间标识*/
        val cooperationCode = extJsonObj?.getString("cooperationCode")
        // Navigation needs a non-empty cooperation code; a missing or empty code makes the tap do
        // nothing.
        if (!TextUtils.isEmpty(cooperationCode)) {
            val cooperationOrgs = ArrayList<Organization>()
            // A missing or unparsable organizations field still navigates, but with an empty list.
            val organizations: List<Organization>? =
                JsonUtil.parseArray(extJsonObj?.getString("organizations"), Organization::class.java)
            if (organizations != null) {
                // Each parsed organization is given the code before it is passed on. For example,
                // code "A" with two organizations yields two entries that both carry "A".
                for (org in organizations) {
                    org.cooperationCode = cooperationCode
                }
                cooperationOrgs.addAll(organizations)
            }
            // "Cooperation" is the fixed type string this path passes to the navigation helper.
            NavHelper.navToOrganizations(
                iAct.getActivity(),
                LoginManager.getInstance().refreshToken,
                LoginManager.getInstance().userInfo.employeeCode,
                cooperationOrgs,
                "Cooperation"
            )
        }
    }

    class ViewHolder(iAct: IFormPage) : BaseViewHolder(iAct, R.layout.dynamic_item_common_text) {

        var lineAddressContent: TextView

        init {
            lineAddressContent = findViewById(R.id.tv_line_address_content) as TextView
        }

        /**
         * Sets only the displayed text; click handling is wired separately in bindView.
         */
        fun bind(formComponent: ProfileFormComponent) {
            val itemInfo: ProfileUserData.ItemInfoBean = formComponent.itemInfo
            lineAddressContent.text = itemInfo.itemValue
        }
    }
}
