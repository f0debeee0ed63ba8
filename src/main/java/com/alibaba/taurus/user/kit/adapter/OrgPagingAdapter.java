/*
 * Shows organizations supplied by BaseRefreshAdapter's getItem as rows of the item_contact_unit
 * layout. Each row's text is set to the organization name, and a tap on the row is forwarded to
 * the listener.
 */
package com.alibaba.taurus.user.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.ui.paging.BaseRefreshAdapter;
import com.alibaba.dinggov.ui.widget.IconFontImageView;
import com.alibaba.taurus.user.kit.R;

public class OrgPagingAdapter extends BaseRefreshAdapter {

    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates OrgContentViewHolder.
        bindHolder((OrgContentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    public OrgContentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact_unit, parent, false);
        return new OrgContentViewHolder(view);
    }

    public void bindHolder(OrgContentViewHolder itemHolder, int position) {
        // A null item returns before any text or listener is set, so a recycled row keeps its
        // previous content.
        if (getItem(position) == null) {
            return;
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setOnItemClickListener is called are ignored.
                if (itemClickListener != null) {
                    // The item is looked up again at tap time using the position captured at bind,
                    // so the listener receives whatever getItem returns for that position then.
                    itemClickListener.onOrgClick((Organization) getItem(position));
                }
            }
        });
        // The cast requires every non-null item to be an Organization.
        itemHolder.unitView.setText(((Organization) getItem(position)).getName());

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onOrgClick((Organization) getItem(position));
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class OrgContentViewHolder extends RecyclerView.ViewHolder {
        TextView unitView;
        IconFontImageView arrowView;

        OrgContentViewHolder(View itemView) {
            super(itemView);
            unitView = itemView.findViewById(R.id.unit);
            arrowView = itemView.findViewById(R.id.icon_arrow);
        }
    }

    public interface OnItemClickListener {

        void onOrgClick(Organization organization);
    }
}
