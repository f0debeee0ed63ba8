/*
 * Opens an organization-scope contact search by copying the search filters from the launching
 * intent into a bundle, setting the search type to organizations, and hosting a
 * ContactSearchFragment with those arguments.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.fragment.ContactSearchFragment
import com.alibaba.taurus.user.kit.R

class CrossOrgSearchResultActivity : BaseActionBarActivity<IPresenter>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_cross_org_search_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.org_search_title)

        // Missing extras arrive as 0 or null, and the nulls are passed on as they are, so the
        // fragment sees the same absence the caller sent.
        val type = intent.getIntExtra("type", 0)
        val tenantId = intent.getStringExtra("tenantId")
        val staffCode = intent.getStringExtra("staffCode")
        val nameKeywords = intent.getStringExtra("nameKeywords")
        val propertyKeywords = intent.getStringExtra("propertyKeywords")
        val areaCodes = intent.getStringArrayListExtra("areaCodes")
        val businessStripCodes = intent.getStringArrayListExtra("businessStripCodes")

        // The fragment and its bundle are built on every creation, even when they go on to be
        // discarded.
        val searchFragment = ContactSearchFragment()
        val bundle = Bundle().apply {
            putString("searchType", "organizations") // 传递搜索类型为组织
            putInt("type", type)
            putString("tenantId", tenantId)
            putString("staffCode", staffCode)
            putString("nameKeywords", nameKeywords)
            putString("propertyKeywords", propertyKeywords)
            putStringArrayList("areaCodes", areaCodes)
            putStringArrayList("businessStripCodes", businessStripCodes)
        }
        searchFragment.arguments = bundle

        // After recreation the fragment manager restores the earlier fragment with its own saved
        // arguments, so adding again would stack a second fragment in fragment_container; the
        // instance built above is simply dropped in that case.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, searchFragment)
            .commit()
    }
}
