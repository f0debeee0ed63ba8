/*
 * Shows the recent contacts carried in a RecentPageInfo intent extra as a vertical list, or an
 * empty-state layout when that extra is missing. A tap on a row logs a trace event with the row
 * position and account id. openRecentContact then either routes to the profile page or adds the
 * account to a conversation through IMService.
 */
package com.alibaba.taurus.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.android.trace.utils.TraceUtils
import com.alibaba.taurus.fragment.RecentContactUser
import com.alibaba.taurus.fragment.RecentPageInfo
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.adapter.RecentContactAdapter

import java.util.ArrayList
import java.util.HashMap

class RecentContactListActivity : BaseActionBarActivity<IPresenter>() {
    lateinit var adapter: RecentContactAdapter
    private lateinit var concernList: RecyclerView

    override fun getLayoutId(): Int {
        return R.layout.activity_recent_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent, adapter and concernList stay uninitialized and only the empty
        // view is made visible.
        val pageInfo = this.intent.getSerializableExtra("INTENT_RECENT_LIST") as RecentPageInfo?
        if (pageInfo == null) {
            val emptyView = this.findViewById<View>(R.id.empty_bg_layout)
            emptyView.setVisibility(View.VISIBLE)
        } else {
            this.setTitle(pageInfo.title)
            adapter = RecentContactAdapter(this)
            concernList = findViewById(R.id.concern_list)
            concernList.setLayoutManager(LinearLayoutManager(this))
            concernList.setAdapter(adapter)
            adapter.setOnClickListener(object : RecentContactAdapter.OnClickListener {
                override fun onItemClick(staff: RecentContactUser, position: Int) {
                    // Capacity 2 fits the two trace parameters; the position is sent as text, e.g.
                    // position 2 becomes "2".
                    val params = HashMap<String, String>(2)
                    params.put("position", position.toString())
                    val accountId = staff.accountId
                    params.put("userId", accountId)
                    TraceUtils.logNamedEvent("Page_Contacts_Recent_more", "Recent_More_Per", params)
                    this@RecentContactListActivity.openRecentContact(staff)
                }
            })
            // The custom left view puts the contacts tab label on the back control.
            val leftView = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left, null)
            val backView = leftView.findViewById<View>(R.id.tv_back) as TextView
            backView.setText(R.string.tab_contact)
            this.setLeftCustomView(leftView)
            // Items are set last, after the layout manager, adapter and click listener are in
            // place.
            adapter.setItems(pageInfo.contacts)
        }
    }

    private fun openRecentContact(user: RecentContactUser) {
        // intent 2 opens the profile page
        if (user.intent == 2) {
            ARouter.getInstance().build("/user/profile.html")
                .withString("staffId", user.accountId)
                .navigation()
        } else {
            // Any intent value other than 2 adds the single account as a conversation member; when
            // IMService is not registered, the tap does nothing.
            val imService = BundlePlatform.getService(IMService::class.java)
            if (imService != null) {
                val accountIds = ArrayList<String>(1)
                val accountId = user.accountId
                accountIds.add(accountId)
                imService.addConversationMembers(this, accountIds, null)
            }
        }
    }
}
