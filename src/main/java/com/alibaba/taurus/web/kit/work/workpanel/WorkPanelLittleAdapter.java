/*
 * Feeds a list of WorkPanelItem objects into a RecyclerView as small grid cells.
 * onCreateViewHolder inflates a cell layout into a Holder, and onBindViewHolder fills the title,
 * icon and red badge from the item at that position. A tap hands the item to the registered
 * ItemClickListener, which has to be set before any cell is tapped. setItems swaps the whole list
 * and redraws every cell.
 */
package com.alibaba.taurus.web.kit.work.workpanel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.taurus.android.web.kit.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class WorkPanelLittleAdapter extends RecyclerView.Adapter {
    private List<WorkPanelItem> items;
    private ItemClickListener itemClickListener;
    public static final String TAG = "WorkPanelLittleAdapter";

    public WorkPanelLittleAdapter(Context context, List<WorkPanelItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }


    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_panel_view_little_item, parent, false);
        return new Holder(view);
    }

    public void bindHolder(Holder holder, final int position) {
        WorkPanelItem item = items.get(position);
        holder.name.setText(item.getTitle());
        holder.icon.setImageUrl(item.getImg());
        String mlyValues = item.getBadgeValue();
        // Both branches set visibility because a recycled holder keeps the badge state of the item
        // it showed before.
        if (TextUtils.isEmpty(mlyValues) || "0".equals(mlyValues)) {
            holder.redTip.setVisibility(View.GONE);
        } else {
            holder.redTip.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    /**
     * Caches the icon, name and badge views once per inflated cell, so binding does not look them
     * up again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TUrlImageView icon;
        TextView name;
        View redTip;

        public Holder(View itemView) {
            super(itemView);
            icon = (TUrlImageView) itemView.findViewById(R.id.recent_app_icon);
            name = (TextView) itemView.findViewById(R.id.recent_app_name);
            redTip = (View) itemView.findViewById(R.id.tv_red_tip);
        }
    }

    public void setItems(List<WorkPanelItem> items) {
        this.items = items;
        // Signals a full change, so every visible cell is rebound against the new list.
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(WorkPanelItem item);
    }
}
