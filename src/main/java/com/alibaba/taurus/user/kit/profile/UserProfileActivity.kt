package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.Constants
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer
import com.alibaba.taurus.user.kit.profile.form.widgets.FormWeightContainer
import com.alibaba.taurus.user.kit.profile.viewmodel.UserProfileViewModel

/**
 * Activity: a user's profile page (/user/profile.html), of the staffId extra or, without one, of the signed-in
 * user. It shows what UserProfileViewModel loads: the profile's rows, the bottom bar's actions, and a "More" menu
 * of the right-navigation group whose entries open their sub-pages; a profile that can't be loaded shows the
 * page's error line.
 */
class UserProfileActivity : BaseActionBarActivity<IPresenter>(), IFormPage {
    lateinit var viewModel: UserProfileViewModel

    private lateinit var itemsAdapter: FormAdapter
    private lateinit var bottomAdapter: FormAdapter
    private var loading: Boolean? = null
    private val bundle = Bundle()

    override fun getLayoutId(): Int {
        return R.layout.activity_user_profile
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        itemsAdapter = FormAdapter(this)
        findViewById<FormContainer>(R.id.form_recycler).setAdapter(itemsAdapter)
        bottomAdapter = FormAdapter(this)
        findViewById<FormWeightContainer>(R.id.bottom_bar).setAdapter(bottomAdapter)
        viewModel = ViewModelProviders.of(this).get(UserProfileViewModel::class.java)

        viewModel.itemsData.observe(this, Observer {
            itemsAdapter.setComponents(it)
            showState()
        })
        viewModel.bottomBarData.observe(this, Observer { bottomAdapter.setComponents(it) })
        // The actions read the unit, the job and the viewee from the page's bundle.
        viewModel.unitAndJobData.observe(this, Observer { bundle.putString(it.first, it.second) })
        viewModel.userData.observe(this, Observer {
            if (it != null) {
                bundle.putSerializable(Constants.VIEWEE_USER_INFO, it)
                setTitle(it.name)
            }
        })
        viewModel.groupInfoData.observe(this, Observer { group -> if (group != null) showMenu(group) })
        viewModel.loadingData.observe(this, Observer {
            loading = it
            showState()
        })

        val staffId = intent.getStringExtra("staffId") ?: LoginManager.getInstance().userId
        viewModel.loadProfileData(intent.getStringExtra("source") ?: "", staffId ?: "", intent.getStringExtra("tenantId") ?: "")
    }

    /** The progress while loading; once loaded with no row to show, the error line. */
    private fun showState() {
        findViewById<View>(R.id.progress_loading_view).visibility = if (loading == true) View.VISIBLE else View.GONE
        findViewById<View>(R.id.empty_view).visibility =
            if (loading == false && itemsAdapter.isEmpty) View.VISIBLE else View.GONE
    }

    /** "More" lists the group's entries; each opens its sub-page with its groups. */
    private fun showMenu(group: ProfileUserData.GroupInfoBean) {
        val items = group.itemModels ?: return
        setMoreText(getString(R.string.more))
        setHeaderMenuClickListener { _, name ->
            if (name == "more") {
                AlertDialog.Builder(this).setItems(items.map { it.itemTitle }.toTypedArray()) { _, which ->
                    val page = SubPageData()
                    page.subPageTitle = items[which].itemGroupExtTitle ?: items[which].itemTitle
                    page.itemGroupExt.addAll(items[which].itemGroupExt ?: emptyList())
                    ARouter.getInstance().build("/setting/profile_more_form.html")
                        .withSerializable("PROFILE_SUB_PAGE", page).navigation(this)
                }.show()
            }
            name == "more"
        }
    }

    override fun onPageShow() {
        findViewById<View>(R.id.progress_loading_view).visibility = View.VISIBLE
    }

    override fun onPageHide() {
        findViewById<View>(R.id.progress_loading_view).visibility = View.GONE
    }

    override fun onPageDestroy() {
    }

    override fun getContext(): Context {
        return this
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun getBundle(): Bundle {
        return bundle
    }
}
