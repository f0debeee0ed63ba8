/*
 * Shows organization search results in a paged recycler view. Each row inflates
 * item_contact_org_result and shows the organization's name and its org line name. Taps go to one
 * listener kept on the adapter. The inner holder reads that listener field at tap time, so a
 * listener set after rows are bound still receives their clicks.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.recyclerview.PageableRecyclerView;

public class OrgSearchResultAdapter extends BaseAdapter<Organization> {

    /**
     * Only one listener is held at a time; a null value, or none set, makes row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public OrgSearchResultAdapter(PageableRecyclerView recyclerView) {
        super(recyclerView);
    }
    @Override
    public BaseViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new OrgSearchResultContentViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_org_result, parent, false));
    }

    @Override
    public void bindItem(BaseViewHolder<Organization> baseContentViewHoder, int position) {
        // Binding goes through the holder, so the holder alone decides what a row shows for its
        // item.
        baseContentViewHoder.bind(getItems().get(position));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Organization organization);
    }

    class OrgSearchResultContentViewHolder extends BaseViewHolder<Organization> {

        TextView nameView;
        TextView orgLineNameView;

        OrgSearchResultContentViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.orgName);
            orgLineNameView = (TextView) itemView.findViewById(R.id.allOrgName);
        }

        @Override
        public void bind(Organization organization) {
            // A null item returns before any view or click handler is touched, so the row is left
            // as it was.
            if (null == organization) return;

            nameView.setText(organization.getName());
            orgLineNameView.setText(organization.getOrgLineName());

            // The handler is replaced on every bind and captures this organization, so a recycled
            // row always reports the item it shows now.
            itemView.setOnClickListener((v) -> {
                handleClick(organization, v);
            });
        }

        private void handleClick(Organization organization, View v) {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(organization);
            }
        }
    }
}
