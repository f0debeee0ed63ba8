package com.alibaba.taurus.user.kit.profile.form.impl

import android.content.Intent
import android.view.View
import com.alibaba.taurus.activity.ProfileConcernNewActivity
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.profile.ProfileOrgInfoActivity
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData

/**
 * Opens the row's nested groups (itemGroupExt, titled by itemGroupExtTitle) as a sub-page under
 * "PROFILE_SUB_PAGE". Groups holding the concern options go to the concern page, the others to
 * the organization info page. A row without nested groups does nothing.
 */
class BindClickListener(private val bean: ProfileUserData.ItemInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        val groups = bean.itemGroupExt
        if (groups.isNullOrEmpty()) {
            return
        }
        val data = SubPageData()
        data.subPageTitle = bean.itemGroupExtTitle
        data.itemGroupExt = groups
        val concern = groups.any { group ->
            group.itemModels?.any {
                it.itemValueCode == "specialAttentionOption" || it.itemValueCode == "memoOption"
            } == true
        }
        val target = if (concern) ProfileConcernNewActivity::class.java else ProfileOrgInfoActivity::class.java
        v.context.startActivity(Intent(v.context, target).putExtra("PROFILE_SUB_PAGE", data))
    }
}
