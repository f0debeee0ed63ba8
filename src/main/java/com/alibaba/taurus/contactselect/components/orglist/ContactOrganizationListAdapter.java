/*
 * Builds the organization cards directly into a LinearLayout rather than through a RecyclerView,
 * with one inflated card for each GroupJobListModel. Each card shows the unit name, an icon when
 * the group is the main job, and a nested list driven by ConatctJobDeptListAdapter. A header tap
 * reports the group's first job through onParentOrgItemClick, and a department-row tap reports
 * that row's job through onUnitOrgItemClick. setGroups clears the container and rebuilds every
 * card. The listener is read only when a click happens.
 */
package com.alibaba.taurus.contactselect.components.orglist;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.GroupJobListModel;
import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.taurus.android.contactselect.R;

import java.util.List;

public class ContactOrganizationListAdapter {
    /**
     * Held by reference and indexed by addOrganization, so it must keep its contents while cards
     * are being built.
     */
    private List<GroupJobListModel> groups;
    private OnOrganizationItemClickListener listener;
    private LinearLayout container;

    public ContactOrganizationListAdapter(List<GroupJobListModel> groups, LinearLayout container) {
        this.groups = groups;
        this.container = container;
        // A null list builds no cards.
        for (int i = 0; i < (groups == null ? 0 : groups.size()); i++) {
            addOrganization(i);
        }
    }

    /**
     * Appends one card for groups[index] to the end of the container; the index must be within the
     * current list.
     */
    public void addOrganization(int index) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.contact_organization_item_view, null);
        OrganizationHolder holder = new OrganizationHolder(view);
        GroupJobListModel group = groups.get(index);
        // A null entry adds no card, so card positions in the container can fall behind group
        // indices.
        if (group == null) {
            return;
        }
        holder.nameView.setText(group.unitName);
        ConatctJobDeptListAdapter adapter = new ConatctJobDeptListAdapter();
        holder.departmentList.setAdapter(adapter);
        List<Job> jobs = group.jobs;
        adapter.addJobs(jobs);

        // Starts from no compound drawables, so only groups whose mainJob is true carry the icon.
        holder.nameView.setCompoundDrawables(null, null, null, null);

        if (group.mainJob) {
            Activity context = (Activity) holder.itemView.getContext();
            if (context != null) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.icon_main_org);
                // setCompoundDrawables draws nothing until bounds are set, so the icon is sized to
                // its own minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables(null, null, drawable, null);
            }
        }
        // A group with no jobs gets no click handling, which also keeps dispatchParentOrgClick
        // from calling get(0) on an empty list.
        if (jobs != null && jobs.size() > 0) {
            holder.rootLayout.setOnClickListener(view1 -> ContactOrganizationListAdapter.this.dispatchParentOrgClick(jobs, view1));
            adapter.setClickListener((view1, job) -> ContactOrganizationListAdapter.this.dispatchUnitOrgClick(view1, job));
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every card fills the width and leaves a bottom gap of 8 dp, converted for the current
        // screen.
        lp.bottomMargin = AndroidUtil.dpToPx(container.getContext(), 8.0F);
        container.addView(view, lp);
    }

    /**
     * A header tap always reports the group's first job, whatever department rows the group has.
     */
    private void dispatchParentOrgClick(List<Job> jobs, View view) {
        if (listener != null) {
            listener.onParentOrgItemClick(view, jobs.get(0));
        }
    }

    private void dispatchUnitOrgClick(View view, Job job) {
        if (listener != null) {
            listener.onUnitOrgItemClick(view, job);
        }
    }

    private String getLastOrganizationName(List<Organization> orgs, String defaultName) {
        if (orgs == null || orgs.size() == 0) {
            return "";
        }
        return orgs.get(orgs.size() - 1).getName();
    }

    /**
     * Replaces the data and rebuilds all cards from scratch; a null list leaves the container
     * empty.
     */
    public void setGroups(List<GroupJobListModel> groups) {
        this.groups = groups;
        container.removeAllViews();
        for (int i = 0; i < (groups == null ? 0 : groups.size()); i++) {
            addOrganization(i);
        }
    }

    /**
     * May be set before or after the cards are built, because the dispatch methods read it at
     * click time.
     */
    public void setClickListener(OnOrganizationItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the view references for one card, and its constructor wires the nested department list
     * with a vertical layout manager and a divider drawable.
     */
    static class OrganizationHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView nameView;
        RecyclerView departmentList;

        OrganizationHolder(View itemView) {
            super(itemView);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rel_root_organization);
            nameView = (TextView) itemView.findViewById(R.id.tv_root_organization_name);
            departmentList = (RecyclerView) itemView.findViewById(R.id.department_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            departmentList.setLayoutManager(layoutManager);

            DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(itemView.getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(itemView.getContext()
                    .getResources().getDrawable(R.drawable.divider_setting_item_padding_left_64dp));
            departmentList.addItemDecoration(dividerItemDecoration);

        }
    }

    /**
     * Receives card clicks: onParentOrgItemClick for a header tap and onUnitOrgItemClick for a
     * department row.
     */
    public interface OnOrganizationItemClickListener {
        void onParentOrgItemClick(View view, Job job);

        void onItemLongClick(View view, Job job);

        void onUnitOrgItemClick(View view, Job job);
    }
}
