/*
 * Hosts profile editing as a set of tabs built from the profile loaded for the "staffId" intent
 * extra. onCreate asks the view model for the cached and then the fresh profile and observes two
 * LiveData values: loading toggles the progress bar, and profileData drives dispatchProfileData,
 * which picks the tab items, rebuilds the fragment and title arrays and calls setupViewPager. A
 * platform message receiver sets refreshPending, onResume reloads while it is set, and
 * dispatchProfileData clears it once new data is shown. The receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.adapter.ViewPageAdapter
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.viewmodel.ProfileEditViewModel
import com.google.android.material.tabs.TabLayout

/**
 * Activity: display user profile edit page.
 */
class ProfileEditActivity : BaseActionBarActivity<IPresenter>(), IFormPage {
    /**
     * Log tag passed to UserLogUtils when the pager setup fails.
     */
    val tag = "ProfileEditActivity"

    lateinit var viewModel: ProfileEditViewModel

    private val tabItems: MutableList<ProfileUserData.ItemInfoBean> = ArrayList()
    private var staffId: String? = null
    /**
     * Set by refresh messages and checked in onResume; it stays true across resumes until fresh
     * profile data has been dispatched.
     */
    private var refreshPending: Boolean = false
    private val refreshReceiver = object : MessageReceiver<ProfileRefreshMessage> {
        override fun onMessage(message: ProfileRefreshMessage) {
            onRefreshMessage(message)
        }

        fun onRefreshMessage(message: ProfileRefreshMessage) {
            // Only a true flag is copied, so a message with isRefresh false never cancels a
            // pending refresh.
            if (message.isRefresh) {
                refreshPending = message.isRefresh
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_edit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.my_profile)
        viewModel = ViewModelProviders.of(this).get(ProfileEditViewModel::class.java)

        if (intent != null) {
            staffId = intent.getStringExtra("staffId")
            // Without a staffId nothing is loaded, and onResume will not reload either.
            if (staffId != null) {
                viewModel.loadCachedProfile(staffId!!)
                viewModel.loadProfile(staffId!!)
            }
        }
        BundlePlatform.registerReceiver(ProfileRefreshMessage::class.java, refreshReceiver)

        // A null or false loading value hides the progress bar; only true shows it.
        viewModel.loading.observe(this, Observer<Boolean> {
            if (it == true) {
                onPageShow()
            } else {
                onPageHide()
            }
        })
        // Observers are added after the load calls; LiveData still delivers the latest value once
        // the activity becomes active, so data set during those calls is not lost.
        viewModel.profileData.observe(this, Observer<ProfileUserData> {
            if (it != null) {
                dispatchProfileData(it)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume while refreshPending is true, since only a dispatched result
        // clears the flag.
        if (refreshPending && staffId != null) {
            viewModel.loadProfile(staffId!!)// load profile data again
        }
    }

    private lateinit var fragments: Array<Fragment?>
    private lateinit var titles: Array<String>

    private fun setupViewPager() {
        findViewById<ViewPager>(R.id.viewPager)?.removeAllViews()
        // Fragment i is built from tabItems[i], so fragments, tabItems and titles must all have
        // the same length and order.
        for (i in fragments.indices) {
            fragments[i] = EditTabFragment().newInstance(tabItems[i])
        }
        try {
            // A limit equal to the tab count keeps every tab page alive instead of recreating
            // pages when swiping.
            findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = fragments.size
            findViewById<ViewPager>(R.id.viewPager)?.adapter =
                ViewPageAdapter(supportFragmentManager, fragments, titles)
            findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        } catch (exception: Exception) {
            UserLogUtils.logException(tag, "setAdapter error", exception)
        }
    }

    private fun dispatchProfileData(data: ProfileUserData) {
        // Only a group whose location is "TabsList" replaces tabItems; if several match the last
        // wins, and if none match the previous tabs are kept and rebuilt. E.g. a TabsList group
        // with 3 items gives 3 titles and a 3-slot fragment array.
        data.groups?.forEach {
            if (TextUtils.equals(it.location, "TabsList")) {
                tabItems.clear()
                tabItems.addAll(it.itemModels)
            }
        }
        var titleList = mutableListOf<String>()
        tabItems.forEach({
            titleList.add(it.itemTitle)
        })
        fragments = arrayOfNulls(tabItems.size)
        titles = titleList.toTypedArray()
        setupViewPager()
        // Cleared only after the pager is rebuilt, so a refresh requested earlier is considered
        // satisfied by this data.
        refreshPending = false
    }

    override fun onPageShow() {
        findViewById<ProgressBar>(R.id.progress_loading_view)?.visibility = View.VISIBLE
    }

    override fun onPageHide() {
        findViewById<ProgressBar>(R.id.progress_loading_view)?.visibility = View.GONE
    }

    override fun onPageDestroy() {
    }

    override fun getContext(): Context {
        return this
    }

    override fun getActivity(): Activity {
        return this
    }

    /**
     * Returns the same shared Bundle on every call; it is created empty here and nothing in this
     * class adds to it.
     */
    override fun getBundle(): Bundle {
        return backBundle
    }

    private val backBundle = Bundle()

    override fun onDestroy() {
        super.onDestroy()
        // Must match the registration in onCreate so the receiver no longer updates this destroyed
        // activity.
        BundlePlatform.unregisterReceiver(ProfileRefreshMessage::class.java, refreshReceiver)
    }
}
