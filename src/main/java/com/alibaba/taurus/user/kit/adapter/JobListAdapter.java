/*
 * Lists GroupJobListModel entries, each drawn by a JobItem view built in code from the stored
 * context. A tap on an organization inside a row goes to the registered listener together with the
 * row's adapter position. addModels appends entries and redraws everything; entries are never
 * removed.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.user.kit.widget.setting.JobItem;

import java.util.ArrayList;
import java.util.List;

public class JobListAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * Grows only through addModels; each entry fills one row.
     */
    private final List<GroupJobListModel> models;

    private OnOrgClickListener orgClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((JobItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public JobListAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    public void addModels(List<GroupJobListModel> list) {
        models.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setOrgClickListener(OnOrgClickListener orgClickListener) {
        this.orgClickListener = orgClickListener;
    }

    public JobItemHolder createItemHolder(ViewGroup parent, int viewType) {
        // Nothing is inflated and the parent is not used, so the view gets its layout params in
        // the holder constructor.
        JobItem jobItem = new JobItem(context);
        return new JobItemHolder(jobItem);
    }

    public void bindHolder(JobItemHolder itemHolder, int position) {
        itemHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    class JobItemHolder extends RecyclerView.ViewHolder {

        final JobItem jobItem;

        JobItemHolder(JobItem itemView) {
            super(itemView);

            this.jobItem = itemView;
            // A JobItem made in code has no layout params; -1 and -2 are MATCH_PARENT and
            // WRAP_CONTENT, so the row spans the list width and wraps its content height.
            if (this.jobItem.getLayoutParams() == null) {
                this.jobItem.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            }
        }

        public void bind(int position) {
            GroupJobListModel model = models.get(position);

            this.jobItem.setJobModel(model);

            // The position is captured when the row is bound and reported as-is on a tap; the
            // listener is replaced on every bind so a recycled view reports its current row.
            this.jobItem.setOnOrgClickListener((organization, job) -> dispatchOrgClick(position, organization, job));
        }

        private void dispatchOrgClick(int position, Organization organization, Job job) {
            // A tap before a listener is set is dropped.
            if (orgClickListener != null) {
                orgClickListener.onOrgClick(organization, job, position);
            }
        }
    }

    public interface OnOrgClickListener {

        void onOrgClick(Organization organization, Job job, int position);
    }
}
