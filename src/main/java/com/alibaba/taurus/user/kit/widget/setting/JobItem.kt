/*
 * A vertical list block for one unit's jobs, filled from a GroupJobListModel: a title row shows
 * the unit name and main-job flag, and a RecyclerView lists the departments of its jobs.
 * setJobModel stores the model and calls update, which hides the block for null or rebuilds the
 * title and list. Department clicks in the list and clicks on the title row both go to the single
 * onOrgClickListener. A title click picks the first GOV_UNIT or GOV_TEMPORARY organization of the
 * first job.
 */
package com.alibaba.taurus.user.kit.widget.setting

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel
import com.alibaba.dinggov.bundle.contact.model.Job
import com.alibaba.dinggov.bundle.contact.model.Organization
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.adapter.JobDeptListAdapter

class JobItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle), View.OnClickListener {

    /**
     * Set only through setJobModel; a null value makes update hide the whole block.
     */
    private var jobModel: GroupJobListModel? = null
    /**
     * Copy of jobModel.jobs taken in update and read by onClick, so title clicks before a non-null
     * model is shown do nothing.
     */
    private var jobs: List<Job>? = null

    /**
     * Assigned in initViews during init, so it exists before any setter or click handler can run.
     */
    private lateinit var titleItem: JobTtitleItem

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: JobDeptListAdapter

    /**
     * Receives both list department clicks and the title-row click; while null, both kinds of
     * click are dropped.
     */
    var onOrgClickListener: OnOrgClickListener? = null

    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        orientation = LinearLayout.VERTICAL

        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.job_item, this, true)

        titleItem = findViewById(R.id.item_title)
        titleItem.setOnClickListener(this)

        recyclerView = findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Dividers between list rows; the showDividers setting below adds the same drawable
        // between this layout's own children.
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(context.resources.getDrawable(R.drawable.divider_setting_item_padding_left_64dp))
        recyclerView.addItemDecoration(divider)

        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ContextCompat.getDrawable(context, R.drawable.divider_setting_item_padding_left_64dp)
    }

    fun getJobModel(): GroupJobListModel? {
        return jobModel
    }

    fun setJobModel(groupJobListModel: GroupJobListModel?) {
        jobModel = groupJobListModel
        update()
    }

    /**
     * A new adapter is created on each call, so the list holds only the current model's jobs and
     * the department listener is attached again every time.
     */
    fun update() {
        if (jobModel == null) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        // May be null; the adapter receives it as is, and onClick then returns early.
        jobs = jobModel!!.jobs

        titleItem.setTitle(jobModel!!.unitName)
        titleItem.isMainJob = jobModel!!.mainJob

        adapter = JobDeptListAdapter()
        recyclerView.adapter = adapter
        adapter.addJobs(jobs)
        adapter.setDeptClickListener(object : JobDeptListAdapter.OnDeptClickListener {
            override fun onDeptClick(organization: Organization?, job: Job?) {
                onOrgClickListener?.onOrgClick(organization, job)
            }

        })
    }

    /**
     * Only clicks on the title row are handled; any other view passed in is ignored.
     */
    override fun onClick(v: View?) {
        if (v == titleItem) {
            //universal one dept for list
            if (jobs == null || jobs!!.isEmpty()) {
                return
            }
            // Only the first job is consulted, regardless of how many the list shows.
            val job = jobs!![0]
            // Throws NullPointerException when the first job has no organizationLine or its
            // organizations list is null.
            val count = job.organizationLine!!.organizations!!.size
            for (i in 0 until count) {
                // Example: organization types [DEPT, GOV_TEMPORARY, GOV_UNIT] pick index 1 and
                // stop at the break; a list with neither type sends no callback.
                if ("GOV_UNIT" == job.organizationLine?.organizations?.get(i)?.type
                    || "GOV_TEMPORARY" == job.organizationLine?.organizations?.get(i)?.type
                ) {
                    val organization = job.organizationLine?.organizations?.get(i)
                    val selectJob = job
                    if (onOrgClickListener != null) {
                        onOrgClickListener?.onOrgClick(organization, selectJob)
                    }
                    break
                }
            }
        }
    }

    interface OnOrgClickListener {
        fun onOrgClick(org: Organization?, job: Job?)
    }

}
