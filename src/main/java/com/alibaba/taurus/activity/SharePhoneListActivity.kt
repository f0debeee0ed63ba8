/*
 * Shows the contacts the user shares a phone number with, with all data coming from
 * SharePhoneViewModel's LiveData. onCreate registers the observers before the views and adapter
 * are assigned. That order works because LiveData delivers values only once the activity is
 * started, after onCreate has returned. The first page is loaded with loadSharePhones(false), and
 * each pull-up calls loadSharePhones(true). Every pageData delivery refills the adapter. A long
 * press asks for confirmation and then calls removeSharePhone. A contact arriving on contactModel
 * is then dropped from the adapter, and the empty layout is re-checked after each change.
 */
package com.alibaba.taurus.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.contact.model.ContactModel
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.activity.viewmodel.SharePhoneViewModel
import com.alibaba.taurus.uikit.widget.dialog.TaurusAppcompatDialog
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshBase
import com.alibaba.taurus.uikit.widget.pullrefresh.PullToRefreshRecycleView
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.adapter.SharePhoneListAdapter

/**
 * 共享手机号码列表
 */
class SharePhoneListActivity : BaseActionBarActivity<IPresenter>() {

    private lateinit var pullToRefreshRecycleView: PullToRefreshRecycleView
    private lateinit var loadingView: ProgressBar
    private lateinit var emptyLayout: ViewGroup
    /**
     * Created in initViewModel; the observers and the click handlers both reach it through this
     * field.
     */
    lateinit var viewModel: SharePhoneViewModel
    lateinit var adapter: SharePhoneListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initViewModel runs before the adapter and views are assigned, so its observers must not
        // touch them synchronously; LiveData only calls them after the activity starts.
        initTitle()
        initViewModel()

        adapter = SharePhoneListAdapter(this)
        // A long press opens the removal confirmation, and a plain tap opens the contact's
        // profile.
        adapter.setOnLongClickListener(object : SharePhoneListAdapter.OnLongClickListener {
            override fun onItemLongClick(model: ContactModel, position: Int) {
                showCancelDialog(model)
            }

            override fun onItemClick(model: ContactModel, position: Int) {
                navigateToProfile(model)
            }
        })
        setLeftCustomView(
            LayoutInflater.from(this).inflate(com.alibaba.taurus.user.kit.R.layout.view_action_bar_left_privacy,
                null))
        pullToRefreshRecycleView = findViewById(com.alibaba.taurus.user.kit.R.id.blocked_list)
        loadingView = findViewById(R.id.progress_loading_view)
        val recyclerView = pullToRefreshRecycleView.refreshableView
        emptyLayout = findViewById(com.alibaba.taurus.user.kit.R.id.empty_bg_layout)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The first load passes false, while the pull-up listener below passes true; results
        // arrive through the pageData observer, not as a return value.
        viewModel.loadSharePhones(false)
        //上拉浏览更多
        pullToRefreshRecycleView.setScrollLoadEnabled(true)
        pullToRefreshRecycleView.setOnRefreshListener(object : PullToRefreshBase.SimpleOnRefreshListener<RecyclerView>() {
            override fun onRefresh(refreshView: PullToRefreshBase<RecyclerView>) {
                super.onRefresh(refreshView)
                // Each pull-up requests more contacts; the observer then ends the load-more state
                // and updates hasMore.
                viewModel.loadSharePhones(true)
            }
        })
    }

    override fun getLayoutId(): Int {
        return com.alibaba.taurus.user.kit.R.layout.activity_share_phone_list
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(SharePhoneViewModel::class.java)
        // Each non-null contact delivered here is removed from the adapter; a null value is
        // ignored.
        viewModel.contactModel.observe(this, Observer<ContactModel> { contactModel ->
            if (contactModel != null) {
                removeItem(contactModel)
            }
        })
        // Drives the progress bar, and a null value leaves its visibility unchanged.
        viewModel.loading.observe(this, Observer<Boolean> { loading ->
            if (loading != null) {
                if (loading) {
                    loadingView.visibility = View.VISIBLE
                } else {
                    loadingView.visibility = View.GONE
                }
            }
        })

        viewModel.pageData.observe(this, Observer<SharePhoneViewModel.PageModel> {p ->
            if (p != null) {
                // The view model's page holds every contact loaded so far, so each delivery
                // replaces the adapter's list; a page kept from before recreation is replaced too.
                adapter.setData(p.contactModels)
                // Ends the pending pull-up and passes p.hasMore to the widget, which decides
                // whether further pull-ups are offered.
                pullToRefreshRecycleView.onPullUpLoadMoreComplete()
                pullToRefreshRecycleView.setHasMoreData(p.hasMore, false)
                updateEmptyViewState()
            }
        })
    }

    private fun initTitle() {
        setTitle(getString(com.alibaba.taurus.user.kit.R.string.page_title_share_phone))
    }

    private fun showCancelDialog(model: ContactModel) {
        val builder = TaurusAppcompatDialog.Builder(this)
        // Confirming only asks the view model to remove the contact. The row disappears only when
        // the contact comes back on contactModel, so a removal that is never posted leaves the row
        // in place.
        builder.setMessage(getString(com.alibaba.taurus.user.kit.R.string.page_remove_show_phone))
                .setPositiveButton(com.alibaba.taurus.user.kit.R.string.user_sure,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            viewModel.removeSharePhone(model)
                        }).setNegativeButton(com.alibaba.taurus.user.kit.R.string.user_cancel,
                        DialogInterface.OnClickListener { dialogInterface, i ->
                            dialogInterface.dismiss()
                        }).create().show()
    }

    private fun navigateToProfile(model: ContactModel) {
        // The contact's userId is passed as a string extra named staffId to the profile route.
        ARouter.getInstance().build("/user/profile.html")
                .withString("staffId", model.userId.toString())
                .navigation(this)
    }

    /**
     * Runs for each contact posted on contactModel, and removing the last row brings back the
     * empty layout.
     */
    private fun removeItem(model: ContactModel) {
        adapter.removeContact(model)
        updateEmptyViewState()
    }

    private fun updateEmptyViewState() {
        // The empty layout is visible exactly when the adapter has no items, and this is checked
        // after every page load and every removal.
        if (adapter.isEmpty) {
            emptyLayout.visibility = View.VISIBLE
        } else {
            emptyLayout.visibility = View.GONE
        }
    }

}
