/*
 * Shows one staff member's jobs grouped by organization and lets the user open an organization's
 * path. onCreate sets up a vertical RecyclerView with a divider and reads the tenant, staff id,
 * staff code, title and serialized job list from intent extras under the companion keys. It
 * validates those extras and fills a JobListAdapter. The activity registers itself as the
 * adapter's click listener, so a tap comes back to onOrgClick, which builds a path with JobHelper
 * and passes it to NavHelper with tenantId and staffCode.
 */
package com.alibaba.taurus.user.kit.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel
import com.alibaba.dinggov.bundle.contact.model.Job
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.adapter.JobListAdapter
import com.alibaba.taurus.user.kit.utils.JobHelper
import com.alibaba.taurus.user.kit.utils.NavHelper

class JobListActivity : BaseActionBarActivity<IPresenter>(),JobListAdapter.OnOrgClickListener {
    companion object{
        const val titleKey = "title"
        const val jobListKey = "jobList"
        const val staffIdKey = "staffId"
        const val staffCodeKey = "staffCode"
        /**
         * The tenant id is read under the string tenlentId, not tenantId, so callers should put it
         * with this constant rather than a literal.
         */
        const val tenantIdKey = "tenlentId"
    }

    private lateinit var recyclerView : RecyclerView
    private lateinit var jobListAdapter : JobListAdapter

    private var tenantId: String? = null
    private var staffId: String? = null
    private var staffCode: String? = null
    private var jobList: ArrayList<GroupJobListModel>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_organization_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        recyclerView = findViewById(R.id.recycler_view)

        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager  = layoutManager

        var dividerItemDecoration = DividerItemDecoration(this,DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(getDrawable(R.drawable.divider_contact_home_fragment)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)

        tenantId = intent.getStringExtra(tenantIdKey)
        staffId = intent.getStringExtra(staffIdKey)
        // The safe cast yields null for a missing extra or one of another type, and the check
        // below treats that as a parameter error. The element type cannot be checked at runtime,
        // so only the outer ArrayList is verified.
        jobList = intent.getSerializableExtra(jobListKey) as? ArrayList<GroupJobListModel>
        staffCode = intent.getStringExtra(staffCodeKey)
        val title = intent.getStringExtra(titleKey)

        setTitle(title)

        // The first branch covers missing required extras. The second covers an empty list or a
        // null or empty staffCode, so staffCode is effectively required too. Both show the same
        // toast and finish.
        if(tenantId==null || staffId==null || jobList==null){
            ToastUtil.show(this, resources.getString(R.string.profile_param_error))
            finish()
        }else if(jobList!!.isEmpty() || TextUtils.isEmpty(staffCode)){
            ToastUtil.show(this, resources.getString(R.string.profile_param_error))
            finish()
        }

        jobListAdapter = JobListAdapter(this)
        jobListAdapter.setOrgClickListener(this)
        recyclerView.adapter = jobListAdapter

        jobListAdapter.addModels(jobList)

        // The inflated back view replaces the action bar's left area, and its label is the contact
        // tab name.
        val view = LayoutInflater.from(this).inflate(R.layout.view_action_bar_left,null)
        val textView = view.findViewById<TextView>(R.id.tv_back)
        textView.setText(R.string.tab_contact)

        setLeftCustomView(view)
    }

    /**
     * 组织信息点击
     */
    override fun onOrgClick(organization: Organization?, job: Job?, position: Int) {
        // The adapter reports the tapped organization and its job, and JobHelper turns them into a
        // path up to the tenant. Both arguments and tenantId are asserted with !!, so a null among
        // them throws here.
        val path = JobHelper.getOrgPathToTenant(job!!,organization!!)
        NavHelper.openOrganizationPath(this,tenantId!!,staffCode,path,false)
    }
}
