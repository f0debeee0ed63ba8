/*
 * Shows organizations as rows with a logo avatar and a name, and passes the clicked organization
 * to an OnItemClickListener. setOrganizations swaps the list and redraws every row; each bind
 * reattaches a click handler for that row's organization.
 */
package com.alibaba.taurus.contactselect.components.cooperation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.android.contactselect.R;

import java.util.ArrayList;
import java.util.List;

public class ContactCooperationListAdapter extends RecyclerView.Adapter {

    private List<Organization> organizations;
    private OnItemClickListener itemClickListener;

    /**
     * Starts with an empty list so binding and counting work before setOrganizations is called.
     */
    ContactCooperationListAdapter() {
        organizations = new ArrayList<>();
    }

    public void setOrganizations(List<Organization> organizations) {
        // Stores the given list and redraws every row.
        this.organizations = organizations;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLineViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LineViewHolder lineViewHolder = (LineViewHolder) holder;
        bindLineViewHolder(lineViewHolder, position);
    }

    @Override
    public int getItemCount() {
        return organizations == null ? 0 : organizations.size();
    }

    public LineViewHolder createLineViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_contact_cooperation_item, parent, false);
        return new LineViewHolder(view);
    }

    public void bindLineViewHolder(LineViewHolder holder, int position) {
        Organization organization = organizations.get(position);
        // Null entries are skipped without binding.
        if (organization == null) {
            return;
        }
        holder.titleView.setText(organization.name);
        // The avatar is loaded from the logo media id, with null passed as the first argument.
        holder.avatarView.setAvatar(null, organization.logoMediaId);
        holder.itemView.setOnClickListener(v -> onOrganizationClick(organization, v));
    }

    private void onOrganizationClick(Organization organization, View view) {
        // Clicks are ignored until a listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(organization);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Organization organization);
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        AvatarImageView avatarView;
        TextView titleView;

        LineViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.cooperation_avatar);
            titleView = itemView.findViewById(R.id.cooperation_text);
        }
    }

}
