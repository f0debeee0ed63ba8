/*
 * Shows one profile sub page, taken from the PROFILE_SUB_PAGE intent extra, as a single form list
 * of its item groups. Each group after the first gets a segmentation row with its title. While it
 * is alive, the page listens for ProfileRefreshMessage, which only records the edited item. The
 * next onResume swaps that item into the groups by code and title and rebuilds the list. The
 * receiver is registered in onCreate and removed in onDestroy.
 */
package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.framework.message.MessageReceiver
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.bean.ProfileRefreshMessage
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.model.SubPageData
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer

open class ProfileOrgInfoActivity : BaseActionBarActivity<IPresenter>(), IFormPage {
    /**
     * lateinit: this is assigned only after the extra check, and onResume and buildForm rely on
     * it.
     */
    private lateinit var subPageData: SubPageData
    private lateinit var mAdapter: FormAdapter
    private val form_recycler: FormContainer get() = findViewById(R.id.form_recycler)
    /**
     * refresh and itemInfo are written by the receiver and consumed in onResume.
     */
    private var refresh = false
    private var itemInfo: ProfileUserData.ItemInfoBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_profile_org_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The receiver is registered before the extra check, so an early finish still pairs with
        // the unregister in onDestroy.
        BundlePlatform.registerReceiver(ProfileRefreshMessage::class.java, refreshReceiver)

        val view = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null)
        val tvBack = view?.findViewById(R.id.tv_back) as TextView
        tvBack.text = getString(R.string.my_profile)
        setLeftCustomView(view)

        // A missing extra closes the page before the adapter or form is built.
        val subPageData = intent.getSerializableExtra("PROFILE_SUB_PAGE") as SubPageData? ?: run {
            finish()
            UserLogUtils.logError("ProfileOrgInfoActivity", "userBean is null")
            return
        }

        this.subPageData = subPageData
        subPageData.subPageTitle?.let { setTitle(it, View.GONE) }

        mAdapter = FormAdapter(this)
        form_recycler.setAdapter(mAdapter)

        buildForm()
    }

    override fun onResume() {
        super.onResume()
        if (refresh) {
            // Example: an itemInfo with code phone and title Office replaces every model whose
            // code and title both match, in every group; all other models are kept as they are.
            for (itemGroupExtBean in subPageData.itemGroupExt) {
                val items = ArrayList<ProfileUserData.ItemInfoBean?>()
                for (itemModel in itemGroupExtBean.itemModels) {
                    items.add(if (itemModel.itemCode == itemInfo?.itemCode && itemModel.itemTitle == itemInfo?.itemTitle) itemInfo else itemModel)
                }
                itemGroupExtBean.itemModels.clear()
                itemGroupExtBean.itemModels.addAll(items)
            }
            // The flag is cleared before rebuilding, so the next resume without a new message
            // leaves the list alone.
            refresh = false
            buildForm()
        }
    }

    private val refreshReceiver = object : MessageReceiver<ProfileRefreshMessage> {
        override fun onMessage(message: ProfileRefreshMessage) {
            // Messages with isRefresh false are ignored, so they never cancel a pending refresh.
            if(message.isRefresh){
                refresh = message.isRefresh
                itemInfo = message.itemInfoBean
            }
        }
    }

    private fun buildForm() {
        val formComponents: MutableList<ProfileFormComponent> = ArrayList()
        for (itemGroupExtBean in subPageData.itemGroupExt) {
            // No separator goes before the first group. Example: groups A (2 items) and B (1 item)
            // give A1, A2, a separator titled B, then B1.
            if (formComponents.isNotEmpty()) {
                formComponents.add(ProfileFormComponent.createSegmentation(itemGroupExtBean.groupTitle))
            }
            val components = ArrayList<ProfileFormComponent>()
            for (itemModel in itemGroupExtBean.itemModels) {
                components.add(ProfileFormComponent(itemModel))
            }
            formComponents.addAll(components)
        }
        // The whole component list is handed to the adapter on every build, including rebuilds
        // after a refresh.
        mAdapter.setComponents(formComponents)
    }



    override fun getContext(): Context {
        return this
    }

    override fun getActivity(): Activity {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so messages stop reaching a destroyed page.
        BundlePlatform.unregisterReceiver(ProfileRefreshMessage::class.java, refreshReceiver);
    }

    override fun onPageShow() {

    }

    override fun onPageHide() {

    }

    override fun onPageDestroy() {

    }

    override fun getBundle(): Bundle? {
        return null
    }
}
