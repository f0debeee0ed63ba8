/*
 * Hosts CountryRegionFragment as a picker that returns the chosen AreaItem to the activity that
 * launched it. Callers open it with start or startWithFilter, which pass REQUEST_CODE, and read
 * the choice from EXTRA_AREA_ITEM in their result handler. An optional filter travels in
 * EXTRA_FILTER and is handed to the fragment in onCreate.
 */
package com.alibaba.taurus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.user.kit.widget.bean.AreaItem
import com.alibaba.taurus.uikit.widget.fragment.CountryRegionFragment

class CountryRegionSelectActivity : BaseActionBarActivity<IPresenter>() {

    companion object {
        /**
         * The caller's onActivityResult must match this code to pick up the selection.
         */
        const val REQUEST_CODE = 1001
        const val EXTRA_AREA_ITEM = "areaItem"
        const val EXTRA_COUNTRY_CODE = "countryCode"
        const val EXTRA_FILTER = "FILTER"

        fun start(activity: Activity) {
            startWithFilter(activity, null)
        }

        fun startWithFilter(activity: Activity, filter: CountryRegionFragment.AreaCodeFilter?) {
            val intent = Intent(activity, CountryRegionSelectActivity::class.java)
            if (filter != null) {
                // The filter is stored as a Serializable extra, which is why onCreate reads it
                // back with getSerializableExtra.
                intent.putExtra(EXTRA_FILTER, filter)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_country_region_select
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.account_country_region)
        // After the activity is recreated, the existing fragment is found by its tag and reused,
        // so the listener below is attached again to the instance that is actually shown.
        var fragment = supportFragmentManager.findFragmentByTag("CountryRegionFragment") as CountryRegionFragment?
        if (fragment == null) {
            fragment = CountryRegionFragment()
        }
        fragment!!.setOnItemSelectListener(object : CountryRegionFragment.OnItemSelectListener {
            // The item may be null, and it is returned as it is with RESULT_OK before the activity
            // finishes.
            override fun onItemSelect(item: AreaItem?) {
                val intent = Intent()
                intent.putExtra(EXTRA_AREA_ITEM, item)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
        val filter = intent.getSerializableExtra(EXTRA_FILTER) as CountryRegionFragment.AreaCodeFilter?
        if (filter != null) {
            fragment.setAreaCodeFilter(filter)
        }
        // Using the same tag as the lookup above is what lets the fragment be found again after
        // recreation.
        supportFragmentManager.beginTransaction().replace(R.id.root, fragment, "CountryRegionFragment").commit()
    }
}
