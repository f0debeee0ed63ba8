/*
 * Turns a list of Organization objects into RecyclerView rows, each inflated from
 * view_contact_line_item with the organization's name as its title. setOrganizations hands in the
 * list and redraws every row. Tapping a row passes its Organization to the one
 * OnItemClickListener, if one is set. Binding only fills rows whose inflated root is a
 * CommonSettingItem.
 */
package com.alibaba.taurus.contactselect.components.linelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.uikit.widget.settingitem.CommonSettingItem;

import java.util.ArrayList;
import java.util.List;

public class ContactLineListAdapter extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;

    /**
     * Starts empty so getItemCount is 0 before any data arrives; setOrganizations may later
     * replace it with null, which getItemCount also reports as 0.
     */
    private List<Organization> organizations = new ArrayList<>();

    ContactLineListAdapter() {}

    /**
     * Keeps the given list object itself, not a copy of its elements, and refreshes all rows, so
     * later changes to that list reach the screen only on another notify.
     */
    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createLineViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        bindLineViewHolder((LineViewHolder) vh, position);
    }

    public LineViewHolder createLineViewHolder(ViewGroup viewGroup, int type) {
        return new LineViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_contact_line_item, viewGroup, false));
    }

    /**
     * The click listener is set again on every bind and captures that position's Organization, so
     * a recycled row reports the organization it now shows.
     */
    public void bindLineViewHolder (LineViewHolder vh, int position) {
        final Organization model = organizations.get(position);
        if (vh.settingItem != null && model != null) {
            vh.settingItem.setTitle(model.name);
            vh.settingItem.setOnClickListener(view -> handleItemClick(model, view));
        }
    }

    private void handleItemClick(Organization organization, View view) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(organization);
        }
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * settingItem stays null when the layout root is some other view type, and bindLineViewHolder
     * then leaves the row untouched.
     */
    static class LineViewHolder extends RecyclerView.ViewHolder {

        CommonSettingItem settingItem;

        LineViewHolder(View itemView) {
            super(itemView);

            if (itemView instanceof CommonSettingItem) {
                settingItem = (CommonSettingItem) itemView;
            }

        }
    }

    public interface OnItemClickListener {
        void onItemClick(Organization organization);
    }
}
