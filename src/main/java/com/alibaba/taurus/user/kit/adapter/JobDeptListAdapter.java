/*
 * Shows each Job as one row whose title is the name of the first organization in its organization
 * line, and reports a tap on that row, with that organization and the job, to the registered
 * listener. Jobs arrive through addJobs, which appends them to the list and redraws every row;
 * nothing removes them. The item holder reads the adapter's list directly by position when it
 * binds.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;
import com.alibaba.taurus.user.kit.R;

import java.util.ArrayList;
import java.util.List;

public class JobDeptListAdapter extends RecyclerView.Adapter {
    /**
     * Appended to by addJobs and never cleared, so adding the same jobs twice shows them twice.
     */
    private List<Job> jobs = new ArrayList<>();

    private OnDeptClickListener deptClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces JobDeptItemHolder.
        bindHolder((JobDeptItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public void addJobs(List<Job> list) {
        jobs.addAll(list);
        // notifyDataSetChanged rebinds every row, not only the appended range.
        this.notifyDataSetChanged();
    }

    public JobDeptItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_department_view, parent, false);
        return new JobDeptItemHolder(view);
    }

    public void bindHolder(JobDeptItemHolder itemHolder, int position) {
        itemHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return jobs.size();
    }

    public void setDeptClickListener(OnDeptClickListener deptClickListener) {
        this.deptClickListener = deptClickListener;
    }

    class JobDeptItemHolder extends RecyclerView.ViewHolder {

        CommonSettingItem unitView;

        public JobDeptItemHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.item_unit);
        }

        public void bind(int position) {
            // Clears any listener left from the job this recycled holder showed before, so a row
            // reacts to a tap only when the current job has an organization.
            unitView.setOnClickListener(null);
            Job currentJob = jobs.get(position);
            if (currentJob == null) {
                return;
            }

            // A job with no organizations gets an empty title, and this bind leaves it with no
            // click listener.
            String deptName = "";
            if (currentJob.organizationLine.organizations != null && currentJob.organizationLine.organizations.size() > 0) {
                deptName = currentJob.organizationLine.organizations.get(0).getName();
                Organization dept = currentJob.organizationLine.organizations.get(0);
                unitView.setOnClickListener(view -> {
                    dispatchClick(dept, currentJob, view);
                });
            }
            unitView.setTitle(deptName);
        }

        private void dispatchClick(Organization dept, Job currentJob, View view) {
            // Called without a null check, so setDeptClickListener must run before any row with an
            // organization is tapped.
            deptClickListener.onDeptClick(dept, currentJob);
        }
    }

    public interface OnDeptClickListener {

        void onDeptClick(Organization organization, Job job);
    }
}
