/*
 * Feeds a vertical list of a person's jobs, one row per Job, and titles each row with the name of
 * the first organization on that job's organization line. Rows read the adapter's own list by
 * position at bind time. A tap on a row is passed with its Job to the listener set through
 * setClickListener, which ContactOrganizationListAdapter uses to report department clicks.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装组织组件中每个Item Job的职业和部门
 * <p>
 */

public class ConatctJobDeptListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Grows only through addJobs and is never cleared here, so rows add up across calls.
     */
    private List<Job> jobs = new ArrayList<>();
    private ConatctJobDeptListAdapter.OnJobDeptClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a JobDeptItemHolder.
        bindItemHolder((ConatctJobDeptListAdapter.JobDeptItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * Appends rather than replaces; a null list leaves the data as it was but still triggers a
     * full refresh.
     */
    public void addJobs(List<Job> jobs) {
        if (jobs != null) {
            this.jobs.addAll(jobs);
        }
        notifyDataSetChanged();
    }

    public ConatctJobDeptListAdapter.JobDeptItemHolder createItemHolder(ViewGroup parent, int index) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_contact_home_department_item, parent, false);
        return new ConatctJobDeptListAdapter.JobDeptItemHolder(view);
    }

    public void bindItemHolder(ConatctJobDeptListAdapter.JobDeptItemHolder holder, int index) {
        holder.bindJob(index);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    public void setClickListener(ConatctJobDeptListAdapter.OnJobDeptClickListener clickListener) {
        this.clickListener = clickListener;
    }

    class JobDeptItemHolder extends RecyclerView.ViewHolder {
        CommonSettingItem departmentItem;

        public JobDeptItemHolder(View itemView) {
            super(itemView);
            departmentItem = (CommonSettingItem) itemView.findViewById(R.id.item_department);
        }

        public void bindJob(int index) {
            // Reads the outer adapter's list, so the row shows whatever job sits at this position
            // when it is bound.
            Job job = jobs.get(index);
            // A null job leaves the row's views exactly as they were set by the previous bind.
            if (job == null) {
                return;
            }
            String deptName = "";
            // Only entry 0 is shown: a line with three organizations shows the first one's name,
            // and with no organizations the title is set to "" and no click handler is attached
            // here.
            if (job.organizationLine.organizations != null &&
                    job.organizationLine.organizations.size() > 0) {
                deptName = job.organizationLine.organizations.get(0).getName();
                Organization organization = job.organizationLine.organizations.get(0);
                departmentItem.setOnClickListener(v -> JobDeptItemHolder.this.onItemClick(job, v));
            }
            departmentItem.setTitle(deptName);
        }

        private void onItemClick(Job job, View v) {
            // The listener is read at click time, so setClickListener must have been called before
            // a row can be tapped.
            ConatctJobDeptListAdapter.this.clickListener.onJobDeptItemClick(v, job);
        }
    }

    public interface OnJobDeptClickListener {
        void onJobDeptItemClick(View view, Job job);
    }

}
